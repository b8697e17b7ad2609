/*
 * Holds one checkbox's settings, read from an XML element, plus a visit marker used while building
 * scripts for linked checkboxes.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.xml.XmlCursor;

public class PdfJavascriptCheckbox
{
	public String name;
	public int exclusiveGroupId=0;
	public int copyvalueGroupId=0;
	public int pane=0;
	public boolean status=false;
	/**
	 * 0 means not yet visited, -1 queued for processing and 1 processed; only the manager's script
	 * generation changes it after read.
	 */
	public int visitState=0; 
	public boolean bMustfill=false;
	
	public PdfJavascriptCheckbox() 
	{
	}
	
	public void read(XmlCursor c)
	{
		name=c.getStringAttribute("pdfname","");
		exclusiveGroupId=c.getIntAttribute("group_exclusive",0);
		copyvalueGroupId=c.getIntAttribute("group",0);
		bMustfill=c.getBoolAttribute("mustfill",false);
		pane=c.getIntAttribute("page",0);
		status=false;
		// Any element value other than 0 (compared case-insensitively) counts as checked,
		// including the empty default.
		if(false==c.getValue("").equalsIgnoreCase("0")) {status=true;}
		this.visitState=0;
	}
}
