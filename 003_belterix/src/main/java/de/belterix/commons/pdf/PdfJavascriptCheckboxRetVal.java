/*
 * Collects the script text built by the checkbox manager, with declarations and assignments kept
 * apart, plus the names of all checkboxes involved.
 */
package de.belterix.commons.pdf;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class PdfJavascriptCheckboxRetVal
{	
	String pszDecl = "";
	String pszAssign = "";
	/**
	 * Each key and value is the same checkbox name, so the map works as a set of names.
	 */
	public HashMap listWithDependentCheckboxes = new HashMap();
		
	public PdfJavascriptCheckboxRetVal() 
	{
	}
	
	/**
	 * Names come out in HashMap iteration order, not in the order they were added.
	 */
	public String[] getDependandCheckboxNames() 
	{
		String[] retval=new String[listWithDependentCheckboxes.size()];
		Collection c=listWithDependentCheckboxes.values();
		int pos=0;
		for(Iterator i=c.iterator();i.hasNext();) {retval[pos++]=(String)i.next();}
		return retval;
	}
}
