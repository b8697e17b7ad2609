/*
 * Holds the cells of one table row. A column-info row is built with addCell, and fillRow then uses
 * it as the template for the widths and styles of a data row. fillRow also measures each cell's
 * wrapped text to find the row height, and toFrame renders the cells side by side at that height.
 */
package de.belterix.engine;

import de.belterix.text.TextAtomizer;
import de.belterix.text.TextMetrics;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.xml.FontStyle;
import de.belterix.xml.XmlCursor2;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A Row in a Table.
 */
class TableRow
{
	ArrayList cells = new ArrayList();
	int cellCount = 0;
	/**
	 * Tallest cell height, content plus vertical margins, found by fillRow; every cell is drawn at
	 * this height.
	 */
	double maxHeight = 0;
	Cluster frameWriter;

	TableRow(Cluster writer)
	{
		frameWriter = writer;
	}
	
	
	/**
	 * Add a single Cell to the Row
	 */
	public boolean addCell(XmlCursor2 cursor, TextStyle attributes, Hashtable formats)
	{
		TableCell cell = new TableCell();
		cell.load(cursor, attributes, formats);
		cells.add(cell);
		cellCount++;
		return true;
	}
	
	public boolean fillRow(XmlCursor2 cursor, FjdCreatesFonts fontcreator, TableRow colinforow, TextAtomizer atomizer, TextMetrics metrics, Hashtable formats)
	{
		XmlCursor2 cellCursor = cursor.duplicate();
		cells = new ArrayList();
		maxHeight = 0;
		cellCursor.firstChild();
		int ctr=0;
		// Takes at most one data cell per column of colinforow; extra data cells are ignored.
		while (ctr < colinforow.cellCount)
		{
			if (!cellCursor.exists())
			{
				break;
			}
			TableCell infocell = (TableCell)colinforow.cells.get(ctr);
			TableCell cell = new TableCell();
			// Styles are layered from the column default, then the row's attributes, then a named
			// format, then the cell's own attributes, so later ones override earlier ones.
			cell.attributes = infocell.attributes.copy();
			cell.width = cellCursor.getDoubleAttribute("width", infocell.width);
			cell.attributes.readFrom(cursor.duplicate());
            if (cellCursor.getAttribute("format", "").length() != 0)
            {
                XmlCursor2 c = (XmlCursor2)formats.get(cellCursor.getAttribute("format", ""));
                if (null != c)
                {
                	cell.attributes.readFrom(c);
                }
			}
            cell.attributes.readFrom(cellCursor.duplicate());

			cell.content = cellCursor.getText(" ");
			FontStyle font = cell.attributes.toFont();
			atomizer.atomize(cell.content, font, metrics, fontcreator, null);
			atomizer.layoutMm(cell.getContentWidth(), cell.attributes.lineHeight);
			cell.height = atomizer.getHeightMm() + cell.getVerticalMargins();
			if (cell.height > maxHeight)
				maxHeight = cell.height;
			cells.add(cell);
			cellCount++;
			ctr++;
			cellCursor.nextSameName();
		}
		
		// Fill out rest of row with empty cells...
		while (ctr < colinforow.cellCount)
		{
			TableCell infocell = (TableCell)colinforow.cells.get(ctr);
			TableCell cell = new TableCell();
			cell.attributes = infocell.attributes.copy();
			cell.width = infocell.width;
			cell.content = "";
			cells.add(cell);
			cellCount++;
			ctr++;
			cellCursor.nextSameName();
		}
		
		return true;		
	}
	
	
	public Frame2 toFrame(double x, double currentypos)
	{
		Frame2 frame = new Frame2(frameWriter);
		for (int ctr = 0; ctr < cellCount; ctr++)
		{
			TableCell cell = (TableCell) cells.get(ctr);
			cell.render(frame, 0, x, currentypos, maxHeight);
			x+=cell.width;
		}
		frame.height = maxHeight;
		
		// x is now the start plus every cell width: starting at 10 with widths 40 and 60, the
		// cells go at 10 and 50 and width becomes 110.
		frame.width = x;
		return frame;
	}
}
