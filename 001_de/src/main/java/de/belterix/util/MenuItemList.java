/*
 * Ordered list of JMenuItem objects backed by an ArrayList; get casts back to JMenuItem and throws
 * IndexOutOfBoundsException for an index outside 0 to size minus one.
 */
package de.belterix.util;

import java.util.ArrayList;

import javax.swing.JMenuItem;

/**
 * Klasse, welche eine Menge von javax.swing.JMenuItem-Objekten hält
 */
public class MenuItemList
{
	private ArrayList items;

	public MenuItemList()
	{	items = new ArrayList();
	}
	
	public void add(JMenuItem toAdd)
	{	this.items.add(toAdd);
	}
	
	public JMenuItem get(int index)
	{	return (JMenuItem)items.get(index);
	}
	
	public int size()
	{	return this.items.size();
	}
}
