/*
 * Writes a page's annotation list as a standalone array object of indirect references, one per
 * added field, in the order they were added. Only the array itself is numbered here. Each
 * referenced object must already carry its number when write runs, since only objectNumber is
 * read.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Annotation array of a page.
 */
class PageAnnotations extends PdfObject {

	PdfPage page;
	ArrayList annotations = new ArrayList();

	PageAnnotations(PdfPage page) {
		this.page = page;
	}
	
	@Override
	int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc) throws IOException {
		int wlen = writeHeader(os);
		xref.addEntry(pos,0,'n');
		wlen += writeString(os, "[\n");
		
		if (annotations.size()==0) {
			// no annotations
		}
		else for (int ctr = 0; ctr < annotations.size(); ctr++) {
			PdfObject field = (PdfObject)annotations.get(ctr);
			wlen += writeString(os, "" + field.objectNumber + " 0 R\n");
		}
		wlen += writeString(os,  "]\nendobj\n");
		
		return wlen;
	}

	@Override
	int assignObjectNumber(int id) {
		id = super.assignObjectNumber(id);
		return id;
	}

	boolean addAnnotation(PdfObject field) {
		annotations.add(field);
		return true;
	}
}
