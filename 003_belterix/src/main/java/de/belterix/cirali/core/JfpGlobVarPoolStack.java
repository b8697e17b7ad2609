/*
 * Last-in-first-out stack of global variable pools kept in a LinkedList with the newest at the
 * front; push refuses null with false, and top or pop on an empty stack throw
 * NoSuchElementException.
 */
package de.belterix.cirali.core;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;

import java.util.LinkedList;

public class JfpGlobVarPoolStack
{
	private LinkedList list = new LinkedList();


	public boolean push(JfpGlobVarReadInterface aObject)
	{
        if (null==aObject) return false;

		list.addFirst(aObject);
        return true;
	}

	public JfpGlobVarReadInterface top()
	{
        return (JfpGlobVarReadInterface)list.getFirst();
    }


	public JfpGlobVarReadInterface pop()
	{
        return (JfpGlobVarReadInterface) list.removeFirst();
	}

	public int size()
	{
        return list.size();
	}

    public void clear()
    {
        while (list.size() > 0)
        {
            list.removeFirst();
        }
    }
}
