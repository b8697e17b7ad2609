package de.belterix.base;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/** helper class for writing data in CSV format to the CsvDocument */
public class CsvRow {
	public ArrayList cells = new ArrayList();

	public void addCell(final String value) {
		this.cells.add(value);
	}

	/**
	 * Writes each cell inside double quotes, a quote in it doubled, separated by ';', e.g. "a";"b",
	 * with no line end. An empty row writes nothing. A null cell appears as null.
	 */
	public void writeRow(final Writer out) throws IOException {
		if (this.cells.size() == 0) {
			return;
		}

		int i;
		for (i = 0; i < this.cells.size() - 1; i++) {
			out.write('"' + escape((String)this.cells.get(i)) + '"' + ';');
		}

		out.write('"' + escape((String)this.cells.get(i)) + '"');
	}

	private static String escape(final String cell) {
		return String.valueOf(cell).replace("\"", "\"\"");
	}

}
