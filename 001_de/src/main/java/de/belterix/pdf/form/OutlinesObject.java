/*
 * Writes an outline root with /Count 0 as one indirect object, adding its xref entry at
 * documentOffset and returning the number of bytes written.
 */
package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;

// Empty document outline (bookmarks) dictionary

class OutlinesObject extends PdfObject {

	int writeAnnotation(OutputStream channel, XrefTable xrefTable, int documentOffset, PdfDocument main) throws IOException {
		int size = writeObjectHeader(channel);
		xrefTable.addEntry(documentOffset, 0, 'n');
		size += writeString(channel, "<< /Type /Outlines\n");
		size += writeString(channel, "/Count 0\n");
		size += writeString(channel, ">>\nendobj\n");
		return size;
	}
 
}
