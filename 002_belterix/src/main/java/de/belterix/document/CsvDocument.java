/*
 * Collects CSV rows and writes each one followed by CRLF. Document2.writeToStream uses the
 * ISO-8859-1 charset set here for its writer.
 */
package de.belterix.document;

import java.io.IOException;
import java.util.ArrayList;

public class CsvDocument extends Document2
{
	public static final String NEWLINE = "\r\n";
	public ArrayList rows = new ArrayList();

	public CsvDocument()
	{
		extension = ".csv";
		contentType = "application/csv";
		charset = "iso8859-1";
	}

	public CsvRow addRow()
	{
		CsvRow row = new CsvRow();
		rows.add(row);
		return row;
	}

	@Override
	public boolean writeTo(java.io.Writer w) throws IOException
	{
		// todo use csv interface.
		if (rows.size() == 0)
			return true;

		// Rows are written in the order they were added, and an empty row still produces a bare
		// CRLF.
		for (int ctr = 0; ctr < rows.size(); ctr++)
		{
			CsvRow row = (CsvRow) rows.get(ctr);
			row.writeTo(w);
			w.write(NEWLINE);
		}

		return true;
	}
}
