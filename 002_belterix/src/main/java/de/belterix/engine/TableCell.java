package de.belterix.engine;

import de.belterix.util.DebugLog;
import de.belterix.xml.XmlCursor2;
import de.belterix.xml.FormDocument2;

import java.util.Hashtable;

/**
 * A single Cell in a Table or RowinfoRow
 */
class TableCell
{
	static DebugLog log 			= DebugLog.create("EngineTableCell");
	protected TextStyle attributes = new TextStyle();	// Attributes for content rendering
	protected String content;							// contents to render
	protected double width;
	protected double height 		= 0;		// last calculated height
	
	// Default constructor needs no code
	
	protected boolean load(XmlCursor2 cursor, TextStyle defattr, Hashtable formats)
	{
		// Setze Default Attributes als Bemessungsgrundlage
		attributes = defattr.copy();
		// Ggf. lade definiertes Format
		String format = cursor.getAttribute("format", "");
		// Layering order is defaults, then the named format, then the cell's own attributes. An
		// unknown format name is ignored.
		if (format.length() != 0)
		{
			XmlCursor2 c = (XmlCursor2) formats.get(format);
			if (null != c)
			{
				attributes.readFrom(c);
			}
		} // if format
		// Lade Zellenattribute
		if (null == attributes)			
			defattr.copy();
		attributes.readFrom(cursor);
		
		// Width defaults to 100 when the attribute is absent.
		width = cursor.getDoubleAttribute("width", 100);
		return true;
	}
	
	public double getContentWidth()
	{
		// For example, width 100 with margins 5+5 leaves 90 for text.
		return width - attributes.leftMargin - attributes.rightMargin;
	}
	
	public double getContentHeight()
	{
		return height - attributes.topMargin - attributes.bottomMargin;
	}
	
	public double getHorizontalMargins()
	{
		return attributes.leftMargin +attributes.rightMargin;
	}
	
	public double getVerticalMargins()
	{
		return attributes.topMargin +attributes.bottomMargin;
	}

	/**
	 * Render cell content into the given Formular Document
	 */
	public void render(FormDocument2 form, int page, double x, double ypos, double rowheight)
	{						
		double tmp;
		double yofs = attributes.topMargin;
		// if vertical Alignment is something other than Top...
		if (attributes.valign.equals("middle"))
		{
			// Spare height is row height minus content and margins. For example, rowheight 20 and
			// height 12 with margins 2+2 give content 8, spare 8, and for middle yofs 2+4=6.
			// Negative spare keeps the text at the top.
			tmp = rowheight - getContentHeight() - attributes.topMargin - attributes.bottomMargin;
			if (tmp > 0)
				yofs += tmp / 2.0;
		}
		
		if (attributes.valign.equals("bottom"))
		{
			tmp = rowheight - getContentHeight() - attributes.topMargin - attributes.bottomMargin;
			if (tmp > 0)
				yofs +=  tmp;
		}
		
		form.addText(x+attributes.leftMargin, ypos + yofs
				, getContentWidth(), getContentHeight(), attributes.toFont(), page
				,  attributes.align, ""
				, content, 0, attributes.lineHeight );
		
		// if has border
		if (attributes.hasAllBorders() ) 
		{
			// All four borders are drawn as one rectangle; otherwise each side is drawn as its own
			// line.
			form.addRectangle(x,ypos, width, rowheight, page, "", 0,0,0, false, attributes.borderSize);
		} else {
			if (attributes.hasAnyBorder() ) {
				if (attributes.leftBorder)
					form.addLine(x, ypos, x, ypos+rowheight, page, attributes.borderSize, "", 0,0,0);
				if (attributes.topBorder)
					form.addLine(x, ypos, x+width, ypos, page, attributes.borderSize, "", 0,0,0);
				if (attributes.rightBorder)
					form.addLine(x+width, ypos, x+width, ypos+rowheight, page, attributes.borderSize, "", 0,0,0);
				if (attributes.bottomBorder)
					form.addLine(x, ypos+rowheight, x+width, ypos+rowheight, page, attributes.borderSize, "", 0,0,0);
			}
		}
	} // render

} // class TableCell
