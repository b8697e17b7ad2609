/*
 * Holds one script and writes it as a JavaScript action dictionary whose /JS string is escaped by
 * PdfFormScripts.escapeJs; scriptName is not written by this object.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;

class JavaScriptAction extends PdfObject {
	public String scriptName;
	public String scriptContent;
	
	public JavaScriptAction(String scriptName, String scriptContent)
	{
		this.scriptName = scriptName;
		this.scriptContent = scriptContent;
	}

	@Override
	int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc) throws IOException
	{
		int wlen = writeHeader(os);
		xref.addEntry(pos,0,'n');

		wlen += writeString(os, "<<\n");
		wlen += writeString(os, "/S /JavaScript\n");
		wlen += writeString(os, "/JS ("+PdfFormScripts.escapeJs(scriptContent)+")\n");
		wlen += writeString(os, ">>\nendobj\n");		
		return wlen;
	}
}
