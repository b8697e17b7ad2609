/*
 * Writes an empty outline dictionary (/Count 0) as an indirect object, adding its offset to the
 * cross-reference table.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;

class OutlinesObject extends PdfObject {
	@Override
	int write(OutputStream os,XrefTable xref,int pos,PdfDocument doc)throws IOException
	{
		int wlen=writeHeader(os);
		xref.addEntry(pos, 0, 'n');
		wlen+=writeString(os, "<< /Type /Outlines\n/Count 0\n>>\nendobj\n");
		return wlen;
	}
}
;
