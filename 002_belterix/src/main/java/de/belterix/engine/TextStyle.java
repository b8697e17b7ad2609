/*
 * Holds the font and cell-layout properties for text, starting from fixed defaults that readFrom
 * overlays with whatever attributes an XML element carries. Cell and Table read a style and then
 * use its margins, alignment and borders for layout, while toFont passes only the font part on for
 * drawing. copy returns a separate object with the same values.
 */
package de.belterix.engine;

import de.belterix.xml.FontStyle;
import de.belterix.xml.XmlCursor2;

public class TextStyle
{
	public String fontFace;
	public int fontSize;
	public int fontRed;
	public int fontGreen;
	public int fontBlue;
	public boolean bold;
	public boolean italic;
	public boolean underline;
	public String align;
	public String valign;
	public double leftMargin;
	public double topMargin;
	public double rightMargin;
	public double bottomMargin;
	public double lineHeight;
	public double borderSize;
	
	public boolean leftBorder;
	public boolean topBorder;
	public boolean rightBorder;
	public boolean bottomBorder;

	{
		// fonts
		fontFace = "Helvetica";
		// These assignments sit in an instance initializer, so both constructors start from these
		// defaults before readFrom overlays anything.
		fontSize = 10;
		fontRed  = 0;
		fontGreen = 0;
		fontBlue = 0;
		bold = false;
		italic = false;
		underline = false;
		
		// cell properties
		align = "left";
		valign = "top";
		leftMargin = 0;
		topMargin = 0;
		rightMargin = 0;
		bottomMargin = 0;
		lineHeight = 1;
		borderSize = 1;
		
		// border settings
		leftBorder = false;
		topBorder = false;
		rightBorder = false;
		bottomBorder = false;
	}

	public TextStyle( XmlCursor2 cursor )
	{
		readFrom( cursor );
	}
	
	public TextStyle()
	{
	}
	  
	void readFrom(XmlCursor2 cursor)
	{
		// Every attribute falls back to the current field value, so a second call overrides only
		// what the new element sets; Table reads a format element first and then the table tag
		// this way.
		fontFace	= cursor.getAttribute("fontface", fontFace);
		fontSize	= cursor.getIntAttribute("fontsize", fontSize);
		fontRed		= cursor.getIntAttribute("fontred", fontRed);
		fontGreen	= cursor.getIntAttribute("fontgreen", fontGreen);
		fontBlue	= cursor.getIntAttribute("fontblue", fontBlue);
		bold		= cursor.getBooleanAttribute("bold", bold);
		italic		= cursor.getBooleanAttribute("italic", italic);
		underline	= cursor.getBooleanAttribute("underline", underline);

		// cell properties
		align		 = cursor.getAttribute("align", align);
		valign		 = cursor.getAttribute("valign", valign);
		lineHeight	 = cursor.getDoubleAttribute("lineheight", lineHeight);
		borderSize	 = cursor.getDoubleAttribute("bordersize", borderSize);			
		
		leftMargin	 = cursor.getDoubleAttribute("lcmargin", leftMargin);
		topMargin	 = cursor.getDoubleAttribute("tcmargin", topMargin);
		rightMargin	 = cursor.getDoubleAttribute("rcmargin", rightMargin);
		bottomMargin = cursor.getDoubleAttribute("bcmargin", bottomMargin);			

		// A true border attribute sets all four sides and skips the per-side attributes; otherwise
		// each side keeps its earlier value unless its own attribute is present, so border false
		// does not clear sides set before.
		if(cursor.getBooleanAttribute("border",false))
		{
			bottomBorder = rightBorder = topBorder = leftBorder = true;
		}
		else
		{
			leftBorder	 = cursor.getBooleanAttribute("lborder", leftBorder);
			topBorder	 = cursor.getBooleanAttribute("tborder", topBorder);
			rightBorder	 = cursor.getBooleanAttribute("rborder", rightBorder);
			bottomBorder = cursor.getBooleanAttribute("bborder", bottomBorder);			
		}								
	}
	
	// creates a new object, with copies of all internal data members
	TextStyle copy()
	{
		// Starts from a fresh default object and then overwrites every field, so nothing from the
		// defaults survives.
		TextStyle attributes = new TextStyle();
		attributes.fontFace = fontFace;
		attributes.fontSize = fontSize;
		attributes.fontRed = fontRed;
		attributes.fontGreen = fontGreen;
		attributes.fontBlue = fontBlue;
		attributes.bold = bold;
		attributes.italic = italic;
		attributes.underline = underline;
		attributes.align = align;
		attributes.valign = valign;
		attributes.lineHeight = lineHeight;
		attributes.borderSize = borderSize;
		attributes.leftMargin = leftMargin;
		attributes.topMargin = topMargin;
		attributes.rightMargin = rightMargin;
		attributes.bottomMargin = bottomMargin;
		attributes.leftBorder = leftBorder;
		attributes.topBorder = topBorder;
		attributes.rightBorder = rightBorder;
		attributes.bottomBorder = bottomBorder;
		return attributes;
	}
	
	FontStyle toFont()
	{
		// Only the font fields are carried over; alignment, margins and borders stay in the style.
		FontStyle font = new FontStyle();
		font.fontFace = fontFace;
		font.fontSize = fontSize;
		font.fontRed = fontRed;
		font.fontGreen = fontGreen;
		font.fontBlue = fontBlue;
		font.bold = bold;
		font.italic = italic;
		font.underline = underline;
		
		return font;
	}
	
	boolean hasAllBorders()
	{
		// Cell.render draws one rectangle when this holds and falls back to separate lines per
		// side when only hasAnyBorder does.
		return leftBorder && topBorder && rightBorder && bottomBorder;
	}
	
	boolean hasAnyBorder()
	{
		return leftBorder || topBorder || rightBorder || bottomBorder;
	}
}
