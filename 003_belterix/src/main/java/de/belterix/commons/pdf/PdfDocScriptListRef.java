/*
 * Writes the names dictionary that the catalog's /Names entry points to, whose /JavaScript entry
 * references the script list; the list's id must be assigned before freeze runs.
 */
package de.belterix.commons.pdf;

import java.io.IOException;
import java.io.OutputStream;

public class PdfDocScriptListRef extends PdfObject {
	PdfDocScriptList aPdfDocScriptList;
	
	public PdfDocScriptListRef(PdfDocScriptList aPdfDocScriptList) {
		this.aPdfDocScriptList = aPdfDocScriptList;
	}

	int freeze(OutputStream os, PdfXref xref, int pos, PdfDocument doc) throws IOException {
		int wlen = 0;
		wlen += freezeHead(os);
		xref.register(pos, 0, 'n');
		wlen += write(os, "<<" + "\n");
		wlen += write(os, "/JavaScript " + aPdfDocScriptList.id + " " + aPdfDocScriptList.version + " R" + "\n");
		wlen += write(os, ">>" + "\n");
		wlen += write(os, "endobj" + "\n");
		return wlen;
	}
	
}
