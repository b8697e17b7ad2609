/*
 * Holds one form field's settings read from an XML element's attributes and text; readFrom
 * overwrites every setting and resets visitState to 0.
 */
package de.belterix.pdf;

import de.belterix.xml.XmlCursor2;

public class FieldDescriptor {
	public String name;
	public int exclusiveGroup=0;
	public int group=0;
	public int page=0;
	public boolean checkedByDefault=false;
	public int visitState=0;
	public boolean mustFill=false;
	
	/**
	 * Read the field from the XML data.
	 * @param c
	 */
	public void readFrom(XmlCursor2 c)
	{
		name=c.getAttribute("pdfname", "");
		exclusiveGroup=c.getIntAttribute("group_exclusive", 0);
		group=c.getIntAttribute("group", 0);
		mustFill=c.getBooleanAttribute("mustfill", false);
	
		page=c.getIntAttribute("page", 0);
		checkedByDefault=false;
		// Any text other than "0", compared ignoring case, marks the field checked, and that
		// includes empty text.
		if(false==c.getText("").equalsIgnoreCase("0"))
			checkedByDefault=true;
		visitState=0;
	}	
};
