/*
 * Records one step's form objects in parallel stacks. objectType and objectNames get one entry per
 * object, while its values go to the stack for that object's kind. A reader must therefore walk
 * objectType in order to know which value stack to take from next.
 */
package de.belterix.jfp.kundenplugin.lramuc;

import java.util.ArrayList;
import java.util.Stack;

public class PaehObjectData {
	public String		frameName			=	"";
	public String		focusObject			=	"";
	public int 			nPage 				=	0;
	/** size of Paeh's resultStack before the step added its entries; back trims it to this */
	public int			resultCount			=	0;
	/**
	 * Type codes used by the push methods: 0 edit field, 1 checkbox, 2 dropdown.
	 */
	public Stack<Integer>	objectType			=	new Stack<Integer>();
	public Stack<String>		stringValues		=	new Stack<String>();
	public Stack<Boolean>	boolValues			=	new Stack<Boolean>();
	public Stack<String>		objectNames			=	new Stack<String>();
	public Stack<String>		popupValues			=	new Stack<String>();
	public Stack<String>		dropdownCurvalues	=	new Stack<String>();
	
	
	public boolean pushCheckbox(String name, boolean value)
	{
		objectType.push(1);
		objectNames.push(name);
		boolValues.push(value);
		return true;
	}
	
	public boolean pushEditfield(String name, String value)
	{
		objectType.push(0);
		objectNames.push(name);
		stringValues.push(value);
		return true;
	}
	
	public boolean pushDropdown(String name, ArrayList<String> editfield_stringvalues, ArrayList<String> popupmenu_stringvalues, String curvalue)
	{
		objectType.push(2);
		objectNames.push(name);
		// Dropdown strings share stringValues with edit fields, and how many each list pushed is
		// not stored here.
		for (String s : editfield_stringvalues) {
		    stringValues.push(s);
		}
		for (String s : popupmenu_stringvalues) {
		    popupValues.push(s);
		}
		dropdownCurvalues.push(curvalue);
		return true;
	}

}
