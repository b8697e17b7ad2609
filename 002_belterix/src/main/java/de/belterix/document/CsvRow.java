/*
 * Holds the cells of one CSV line and writes them quoted and separated by semicolons.
 */
package de.belterix.document;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

public class CsvRow
{
	public ArrayList cells = new ArrayList();

	public void addCell(String cont)
	{
		cells.add(cont);
	}

	/**
	 * For the cells a"b and c it writes "a""b";"c", with no separator after the last cell. A row
	 * without cells writes nothing.
	 */
	public void writeTo(Writer w) throws IOException
	{
		// todo use csv interface.
		if (cells.size() == 0)
			return;

		int ctr;
		for (ctr = 0; ctr < (cells.size() - 1); ctr++)
			w.write('"' + escape((String) cells.get(ctr)) + "\";");

		w.write('"' + escape((String) cells.get(ctr)) + '"');
	}

	private static String escape(String cell)
	{
		// A null cell is written as the text null.
		return String.valueOf(cell).replace("\"", "\"\"");
	}
}
