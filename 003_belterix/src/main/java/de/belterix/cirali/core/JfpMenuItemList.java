/*
 * Growable list of Swing menu items with indexed access; get outside 0 to length()-1 throws
 * IndexOutOfBoundsException.
 */
package de.belterix.cirali.core;

import java.util.ArrayList;

import javax.swing.JMenuItem;

public class JfpMenuItemList
{
  private ArrayList list = new ArrayList();


  public void add(JMenuItem aObject)
  {
    list.add(aObject);
  }


  public JMenuItem get(int index)
  {
    return (JMenuItem)list.get(index);
  }


  public int length()
  {
    return list.size();
  }
}
