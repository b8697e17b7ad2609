package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/** 
 * Generic list of references to arbitrary objects. 
 * Does not actually write the list to the document, so no keys or values
 * are written for indirect references.
 */

public class ObjectList {

	/** List of object references. */
	ArrayList objects = new ArrayList();
	
	/**
	 * Add a reference to the list.
	 */
	public void add(PdfObject reference) {
		objects.add(reference);
	}
	
	/**
	 * Assign numbers to all objects in the list which are PdfObjects.
	 */
	int layout(int nextFree) {
		int result = nextFree;
		for (int i = 0; i < objects.size(); i++) {
			// Entries that are not PdfObject are skipped here and in write, so numbering and
			// writing keep the same order.
			if (objects.get(i) instanceof PdfObject) {
				result = ((PdfObject)objects.get(i)).assignNumber(result);
			}
		}
		return result;
	}
	
	/** 
	 * Write the list to the document
	 * Only writes PdfObjects.
	 */
	int write(OutputStream out, XrefTable xrefTable, int filePos, PdfDocument parent) throws IOException {
		int result = 0;
		for (int i = 0; i < objects.size(); i++) {
			if (objects.get(i) instanceof PdfObject) {
				// Each object gets the running offset, so its xref entry points at its own header.
				result += ((PdfObject)objects.get(i)).writeAnnotation(out, xrefTable, result+filePos, parent);
			}
		}
		return result;
	}

}
