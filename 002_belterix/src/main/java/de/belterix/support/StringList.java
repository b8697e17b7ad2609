/*
 * Typed wrapper that appends and reads String entries in an ArrayList; size and count return the
 * same number.
 */
package de.belterix.support;

import java.util.ArrayList;

public class StringList
{
  protected ArrayList items = new ArrayList();

  public StringList()
  {
  }

  public StringList(ArrayList al)
  {
    if(null != al)
    {
       // Adopts the caller's list itself, so additions through either reference are seen by both,
       // while a null list keeps the empty default.
       items = al;
    }
  }
  public void add(String aObject){items.add(aObject);}
  public String get(int index){return (String) items.get(index);}
  public int size(){return items.size();}
  public int count(){return items.size();}
  public String toString(){return items.toString();}
}
