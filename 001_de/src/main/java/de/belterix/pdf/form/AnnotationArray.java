package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/** Array of widgets and other annotations on a page. */

class AnnotationArray extends PdfObject {
	
	/** Owning page. */
	PdfPage page;

	/** List of all annotations. */
	ArrayList kids = new ArrayList();

	/** Creates a new array for the given page. */
	AnnotationArray(PdfPage newPage) {
		page = newPage;
	}
	
	/** 
	 * Writes the annotation array to the document.
	 * @throws IOException 
	 * @see PdfObject#writeAnnotation(OutputStream, XrefTable, int, PdfDocument)
	 * */
	int writeAnnotation(OutputStream out, XrefTable xrefTable, int filePos, PdfDocument parent) throws IOException {
		int result = 0;
		result += writeObjectHeader(out);
		xrefTable.addEntry(filePos, 0, 'n');
		result += writeString(out, "[\n");
		if (kids.size() != 0) {
			int j;
			for (j = 0; j < kids.size(); j++) {
				PdfObject thisWidget = (PdfObject)kids.get(j);
				// Kids are referenced by number with generation 0, so they must be numbered before
				// this array is written. An empty list writes an empty array.
				result += writeString(out, ""+thisWidget.objectNumber+" 0 R\n");
			}
		}
		result += writeString(out, "]\n"+
									 "endobj\n");
		return result;
	}
	
	int assignNumber(int nextFree) {
		int result;
		// Only the array itself is numbered; its kids receive their numbers elsewhere.
		result = super.assignNumber(nextFree);
		return result;
	}

	/** Add an annotation to the array. */
	boolean addKid(PdfObject newKid) {
		// Duplicates are not checked, and the result is always true.
		kids.add(newKid);
		return true;
	}

}
