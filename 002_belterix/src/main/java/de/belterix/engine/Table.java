package de.belterix.engine;

import de.belterix.xml.XmlCursor2;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util.DebugLog;

import java.util.ArrayList;
import java.util.Hashtable;

public class Table
{
	static DebugLog log = DebugLog.create("EngineTable");
	double x;
	double y;
	double width;
	double topMargin = 0;
	TextStyle attributes;
	TableRow columns;
	ArrayList rows;
	int colIndex;
	int rowCount;				// number of rows read
	Cluster cluster;
	
	Table(Cluster cluster)
	{
		this.cluster=cluster;
	}

	// read a table layout from cursor
	public boolean loadTable(XmlCursor2 tableCursor, Hashtable formats, FjdCreatesFonts fontcreator)
	{
		// Every load starts over, so loading again discards the rows and columns read before.
		rows = new ArrayList();
		columns = new TableRow(cluster);
		rowCount = 0;
		colIndex = 0;			// index to find the current column

		// set the default values
		attributes = new TextStyle();	

		// read the values from the format tag, if there is one
		if(tableCursor.getAttribute("format","").length()!=0)
		{
			// The format is applied first, so the table tag's own attributes, read afterwards,
			// override it. An unknown format name is ignored and the defaults stay.
			String format = tableCursor.getAttribute("format", "");
			XmlCursor2 formatCursor = (XmlCursor2)formats.get(format);
			if(formatCursor!=null)
			{
				attributes.readFrom( formatCursor );
			}
		}

		// Position, width and tmargin come only from the table tag, never from the format.
		x = tableCursor.getDoubleAttribute("x", 0);
		y = tableCursor.getDoubleAttribute("y", 0);
		width = tableCursor.getDoubleAttribute("width", 100);
		topMargin = tableCursor.getDoubleAttribute("tmargin", 0);

		// read the values from the table tag and replace the values, which are set there
		attributes.readFrom(tableCursor);
			
		XmlCursor2 cursor = tableCursor.duplicate();
		cursor.firstChild();		
		// colinfo is recognised only as a leading run; a later colinfo reaches the row loop and is
		// logged as an error.
		while( cursor.exists() && cursor.getName().equals("colinfo") )
		{
			columns.addCell( cursor, attributes, formats );
			cursor.nextElement();
		}
		
		while( cursor.exists() )
		{
			if(cursor.getName().equals("row"))
			{
				// read data for a row into frame
				TableRow row = new TableRow(cluster);
				// Rows are filled against the column layout read above, so every colinfo has to
				// come before the first row.
				row.fillRow(cursor.duplicate(), fontcreator, columns, cluster.variables, cluster.resources, formats);
				rows.add(row);
				rowCount++;
			}
			else // we found something other than 'row'
			{
				log.error("tag '" + cursor.getName() + "' found in Table whilst 'row' was expected");
			}
			cursor.nextElement();
		}
		return false;
	}
}
