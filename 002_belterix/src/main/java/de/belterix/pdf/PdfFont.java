/*
 * Writes one Type1 font dictionary. An /Encoding entry is added only when encoding is neither null
 * nor EMPTY, so ZapfDingbats, registered with EMPTY, is written without one. italic is not written
 * and serves only FontRegistry's lookup.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Type1 font resource.
 */
class PdfFont extends PdfObject implements PdfEncodings {

	String baseFont = "";
	String resourceName = "";
	boolean italic = false;
	PdfEncoding encoding = PdfEncoding.WIN_ANSI;

	PdfFont(String baseFont, String resourceName, boolean italic, PdfEncoding encoding) {
		this.baseFont = baseFont;
		this.resourceName = resourceName;
		this.italic = italic;
		this.encoding = encoding;
	}

	@Override
	int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc) throws IOException {
		int wlen = writeHeader(os);
		xref.addEntry(pos,0,'n');

		if (PdfEncoding.EMPTY != encoding && null != encoding) {
			wlen += writeString(os, "<< /Type /Font\n/Subtype /Type1\n/Name /" + resourceName + "\n/BaseFont /" + baseFont + "\n/Encoding /" + encoding.getName() + "\n>>\nendobj\n");
		}
		else {
			wlen += writeString(os, "<< /Type /Font\n/Subtype /Type1\n/Name /" + resourceName + "\n/BaseFont /" + baseFont + "\n>>\nendobj\n");
		}
		
		return wlen;
	}

}
