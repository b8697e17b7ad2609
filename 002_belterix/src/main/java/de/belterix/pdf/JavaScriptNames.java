package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;

//theres only one object that contains all javascript references of the document

public class JavaScriptNames extends PdfObject
{
	NameTree scriptArray;
	
	public JavaScriptNames(NameTree scriptArray) {
		this.scriptArray = scriptArray;
	}

	@Override
	int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc) throws IOException {

		int wlen = writeHeader(os);
		xref.addEntry(pos,0,'n');

		// scriptArray must be numbered before this dictionary is written, or the reference points
		// nowhere.
		wlen += writeString(os, "<<\n/JavaScript "+scriptArray.objectNumber+" "+scriptArray.generation+" R\n");
		wlen += writeString(os, ">>\nendobj\n");		
		return wlen;
	}
}
