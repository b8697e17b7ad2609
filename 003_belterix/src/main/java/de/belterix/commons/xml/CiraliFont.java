package de.belterix.commons.xml;

import java.awt.Font;

/** 
 *  This font class puts only Parameters for fonts without any advanced functioniality.
 */
public class CiraliFont
{
	public String  face="Helvetica";
	public double  size=10.;
	public int red=0;
	public int green=0;
	public int blue=0;
	public boolean bold=false;
	public boolean italic=false;
	public boolean underline=false;

	
	public CiraliFont()
	{
	}

	
	/**
	 * Copies every field; keep this, equals and reset in step when adding one.
	 */
	public CiraliFont(CiraliFont font)
	{
		this.face=font.face;
		this.size=font.size;
		this.red=font.red;
		this.green=font.green;
		this.blue=font.blue;
		this.bold=font.bold;
		this.italic=font.italic;
		this.underline=font.underline;
	}


	/** Parse in attributes from XML.
	 * During method execution the cursor is positioned on the corresponding position in the XML-File, where the Font shall be.
	 */					
	public void xmlParseAttributes(XmlCursor c)
	{
		// Every field is set, with missing attributes falling back to defaults, so nothing from an
		// earlier element survives.
		face = c.getStringAttribute("fontface", "Helvetica");
		size = c.getDoubleAttribute("fontsize", 10.);
		red = c.getIntAttribute("fontred", 0);
		green = c.getIntAttribute("fontgreen", 0);
		blue = c.getIntAttribute("fontblue", 0);
		bold = c.getBoolAttribute("bold", false);
		italic = c.getBoolAttribute("italic", false);
		underline = c.getBoolAttribute("underline", false);
	}

	/** Write out attributes to XML.
	 * During method execution the cursor is positioned on the corresponding position in the XML-File, where the Font shall be.
	 */					
	public void xmlWriteAttributes(XmlCursor c)
	{
		c.setAttribute("fontface", face);
		c.setAttribute("fontsize", size);
		// Zero colors and false flags are left out and removed from the node; parsing restores
		// them from the same defaults, so a write and read gives back equal values.
		if (red != 0) c.setAttribute("fontred", red); else c.removeAttribute("fontred");
		if (green != 0) c.setAttribute("fontgreen", green); else c.removeAttribute("fontgreen");
		if (blue != 0) c.setAttribute("fontblue", blue); else c.removeAttribute("fontblue");
		if (bold) c.setAttribute("bold", bold); else c.removeAttribute("bold");
		if (italic) c.setAttribute("italic", italic); else c.removeAttribute("italic");
		if (underline) c.setAttribute("underline", underline); else c.removeAttribute("underline");
	}

	
	/** 
	 *  Get the int representation for the AWT-Fonts.
	 */					
	public int getAWTFontAttributes()
	{
		// Plain is 0; bold and italic together give BOLD | ITALIC.
		return (italic ? Font.ITALIC : 0) | (bold ? Font.BOLD : 0);
	}


	/** 
	 *  Reset all attributes to Helvetica 10pt Black
	 */					
	public void reset()
	{
		face="Helvetica";
		size=10.;
		red=0;
		green=0;
		blue=0;
		bold=false;
		italic=false;
		underline=false;
	}

	
	public String toString()
	{
		return face + " " + size + "pt bold:" + bold + " italic:" + italic + " underline:" + underline + " r:" + red + " g:" + green + " b:" + blue;
	}

	
	/**
	 * Overloads rather than overrides Object.equals, so it runs only where the argument's static
	 * type is CiraliFont. Size is compared exactly.
	 */
	public boolean equals( CiraliFont font )
	{
		if (!this.face.equals(font.face)) return false;
		if (this.size != font.size) return false;
		if (this.red !=font.red) return false;
		if (this.green !=font.green) return false;
		if (this.blue !=font.blue) return false;
		if (this.bold != font.bold) return false;
		if (this.italic != font.italic) return false;
		if (this.underline != font.underline) return false;
		return true;
	}
}
