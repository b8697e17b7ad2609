/*
 * Holds JfpGlobVarReadInterface objects as a last-in, first-out stack whose top is the head of a
 * LinkedList; push, peek and pop all work on that head.
 */
package de.belterix.util;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;

import java.util.LinkedList;

/** 
  * Stapel von JfpGlobVarReadInterface-Objekten
**/
public class GlobVarStack 
{
	private LinkedList items;
	
	public GlobVarStack()
	{	items = new LinkedList();
	}
	
	/**
	 * Null is refused by returning false, so no null is ever stacked.
	 */
	public boolean push(JfpGlobVarReadInterface toPush)
	{	if (null == toPush) return false;
		
		items.addFirst(toPush);
		
		return true;
	}
	
	/**
	 * On an empty stack getFirst throws NoSuchElementException, and pop does the same.
	 */
	public JfpGlobVarReadInterface peek()
	{	return (JfpGlobVarReadInterface)items.getFirst();
	}

	public JfpGlobVarReadInterface pop()
	{	return (JfpGlobVarReadInterface)items.removeFirst();
	}
	
	public int size()
	{	return items.size();
	}
	
	public void clear()
	{	while (items.size() > 0) items.removeFirst();
	}
}
