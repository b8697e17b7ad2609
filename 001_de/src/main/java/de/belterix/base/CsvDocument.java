/*
 * Collects CsvRow objects in order and, through BaseDocument's writeTo, writes them as ISO-8859-1
 * text with each row ended by CRLF.
 */
package de.belterix.base;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/** implementation of a text Document that contains data in CSV format */
public class CsvDocument extends BaseDocument {

	public static final String NEWLINE = "\r\n";

	public ArrayList rows = new ArrayList();

	public CsvDocument() {
		super();
		this.extension = ".csv";
		this.contentType = "application/csv";
		this.charset = "iso8859-1";
	}

	public CsvRow addRow() {
		final CsvRow newRow = new CsvRow();
		this.rows.add(newRow);
		return newRow;
	}

	public boolean writeContent(final Writer out) throws IOException {
		if (this.rows.size() == 0) {
			return true;
		}

		// Every row emits the line end, even one without cells, so n rows produce n CRLFs.
		for (int r = 0; r < this.rows.size(); r++) {
			((CsvRow)(this.rows.get(r))).writeRow(out);
			out.write(CsvDocument.NEWLINE);
		}

		return true;
	}
}
