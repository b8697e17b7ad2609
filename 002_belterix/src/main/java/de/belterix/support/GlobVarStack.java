/*
 * Last-in-first-out stack of JfpGlobVarReadInterface objects, using the linked list's head as the
 * top.
 */
package de.belterix.support;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;

public class GlobVarStack
{
  private java.util.LinkedList items = new java.util.LinkedList();

  public boolean push(JfpGlobVarReadInterface aObject)
  {
    // Refuses null and reports it with false, so the stack never holds null.
    if(null == aObject){return false;}
    items.addFirst(aObject);
    return true;
  }
  /**
   * On an empty stack, peek and pop throw NoSuchElementException from LinkedList.
   */
  public JfpGlobVarReadInterface peek(){return (JfpGlobVarReadInterface) items.getFirst();}
  public JfpGlobVarReadInterface pop(){return (JfpGlobVarReadInterface) items.removeFirst();}
  public int size(){return items.size();}
  public void clear()
  {
    while(items.size() > 0)
    {
      items.removeFirst();
    }
  }
}
