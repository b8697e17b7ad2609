/*
 * Writes the catalog's names dictionary, whose /JavaScript entry points to the name tree of script
 * actions. The tree's objectNumber is read at write time, so the tree must already be numbered,
 * and script must not be null.
 */
package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;

/** Table of JavaScript names in the document catalog. */

public class JavaScriptNames extends PdfObject {
		
	PdfNameTree script;
	
	public JavaScriptNames(PdfNameTree jsActions) {
		script = jsActions;
	}

	/** Write dictionary with referenced script object. */
	int writeAnnotation(OutputStream out, XrefTable xrefTable, int filePos, PdfDocument parent)
	throws IOException {
		int result = 0;
		result += this.writeObjectHeader(out) ;
		xrefTable.addEntry(filePos, 0, 'n');
		result += this.writeString(out, "<<\n");
		result += this.writeString(out, "/JavaScript "+script.objectNumber+" "+script.generation+" R\n");
		result += this.writeString(out, ">>\n"+
									"endobj\n");
		return result;
	}

}
