/*
 * Writes one document-level JavaScript action object whose /JS string is the escaped script
 * content; the script name is not written here but is read by PdfDocScriptList, which pairs it
 * with this object's id in the names array.
 */
package de.belterix.commons.pdf;

import java.io.IOException;
import java.io.OutputStream;

class PdfDocScriptFunction extends PdfObject {
	public String strScriptName;
	public String strScriptContent;

	public PdfDocScriptFunction(String strScriptName, String strScriptContent) {
		this.strScriptName = strScriptName;
		this.strScriptContent = strScriptContent;
	}

	int freeze(OutputStream os, PdfXref xref, int pos, PdfDocument doc) throws IOException {
		int wlen = 0;
		wlen += freezeHead(os);
		xref.register(pos, 0, 'n');
		wlen += write(os, "<<" + "\n");
		wlen += write(os, "/S /JavaScript" + "\n");
		wlen += write(os, "/JS (" + PdfJavascriptEngine.codeEscaper(this.strScriptContent) + ")" + "\n");
		wlen += write(os, ">>" + "\n");
		wlen += write(os, "endobj" + "\n");
		return wlen;
	}
}
