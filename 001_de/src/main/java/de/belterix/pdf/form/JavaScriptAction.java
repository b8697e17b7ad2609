package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;

/** JavaScript action object. */

class JavaScriptAction extends PdfObject {

	/** Name of the action. */
	public String name;
	
	/** Script body. */
	public String script;

	/** Constructor sets name and script body. */
	public JavaScriptAction(String newName, String newScript) {
		// The name is kept for the name tree. writeAnnotation does not write it.
		name = newName;
		script = newScript;
	}

	/** 
	 * Writes the JavaScript action to the document. 
	 * @see PdfObject#writeAnnotation( OutputStream, XrefTable, int, PdfDocument)
	 * */
	int writeAnnotation(OutputStream out, XrefTable xrefTable, int filePos, PdfDocument parent)
	throws IOException {
		int result = 0;
		result += writeObjectHeader(out);
		xrefTable.addEntry(filePos, 0, 'n');
		result += writeString(out, "<<\n");
		result += writeString(out, "/S /JavaScript\n");
		// The body sits inside a PDF literal string delimited by parentheses, so it goes through
		// PdfJavascriptEngine.escape before being embedded.
		result += writeString(out, "/JS ("+PdfJavascriptEngine.escape(script)+")\n");
		result += writeString(out, ">>\n"+
									 "endobj\n");
		return result;
	}
	
}
