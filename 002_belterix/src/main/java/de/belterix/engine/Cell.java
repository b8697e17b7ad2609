package de.belterix.engine;

import de.belterix.xml.XmlCursor2;
import de.belterix.util.DebugLog;

class Cell
{
	static DebugLog log = DebugLog.create("Cell");
	
	double x;
	double y;
	double width;
	double height;
	double usedHeight=0;
	int fontIndex = 0;
	String name  = "";
	String value = "";
	TextStyle style = new TextStyle();

	/**
	 * Rounds to two decimals by adding 0.5 and truncating, so 1.236 becomes 1.24.
	 */
	double round(double in)
	{
		return ((int)((in*100)+0.5))/100.0;
	}

	// read cell info from cursor
	Cell(XmlCursor2 cursor)
	{
		x = cursor.getDoubleAttribute("x", 0);
		y = cursor.getDoubleAttribute("y", 0);
		width = cursor.getDoubleAttribute("width", 100);
		height = cursor.getDoubleAttribute("height", 10);
		name = cursor.getAttribute("name", "");
		value = cursor.getText("");

		style.readFrom( cursor );		
	}

	// return available width in the cell
	double contentWidth()
	{
		return width - style.leftMargin - style.rightMargin;
	}
	
	// return available height in the cell
	double contentHeight()
	{
		return height - style.topMargin - style.bottomMargin;
	}
	
	double verticalMargins()
	{
		return style.topMargin + style.bottomMargin;
	}
	
	boolean render(Frame2 frame, boolean inflatewithnames)
	{
		// translate y offset for valign
		double yofs = style.topMargin;
		// usedHeight must be set before rendering. Only leftover space moves the text: with
		// content height 40 and used height 10, middle adds 15 and bottom adds 30. An overfull
		// cell keeps its top offset.
		if(style.valign.equals("middle"))
		{
			double tmp = contentHeight() - usedHeight;
			if(tmp>0)
			{
				yofs = yofs + tmp/2;
			}
		}
		if(style.valign.equals("bottom"))
		{
			double tmp = contentHeight() - usedHeight;
			if(tmp>0)
				yofs = yofs + tmp;
		}

		// The box reaches from the vertical offset down to the bottom margin. The cell name is
		// passed only when inflatewithnames is set, otherwise an empty string.
		frame.addText(x+style.leftMargin, y+yofs, contentWidth(), contentHeight()+style.topMargin-yofs, style.toFont(), fontIndex, style.align, (inflatewithnames)?name:"", value, 0, style.lineHeight );
		
		// Four borders are drawn as one box; any other combination is drawn side by side as lines.
		if(style.hasAllBorders())
		{
			frame.addRectangle(x, y, width, height, fontIndex, "", 0, 0, 0, false, style.borderSize);
		}
		else
		if(style.hasAnyBorder())
		{
			if(style.leftBorder)
				frame.addLine(x, y, x, y+height, fontIndex, style.borderSize, "", 0, 0, 0);
			if(style.topBorder)			
				frame.addLine(x, y, x+width, y, fontIndex, style.borderSize, "", 0, 0, 0);
			if(style.rightBorder)
				frame.addLine(x+width, y, x+width, y+height, fontIndex, style.borderSize, "", 0, 0, 0);
			if(style.bottomBorder)
				frame.addLine(x, y+height, x+width, y+height, fontIndex, style.borderSize, "", 0, 0, 0);
		}
		return true;
	}
}
