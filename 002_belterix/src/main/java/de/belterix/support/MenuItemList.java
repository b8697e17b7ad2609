/*
 * Typed wrapper over an ArrayList of JMenuItem entries kept in insertion order; get throws for an
 * index outside 0..size()-1.
 */
package de.belterix.support;

import java.util.ArrayList;

import javax.swing.JMenuItem;

public class MenuItemList
{
  private ArrayList items = new ArrayList();

  public void add(JMenuItem aObject){items.add(aObject);}
  public JMenuItem get(int index){return (JMenuItem) items.get(index);}
  public int size(){return items.size();}
}
