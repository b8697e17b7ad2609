/*
 * Plain container, not itself a PDF object, that renumbers and writes its objects in insertion
 * order, passing the next free id through renumber and the running byte offset pos + wlen through
 * freeze so each object registers its own xref position.
 */
package de.belterix.commons.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class PdfDocScripts {
	ArrayList list = new ArrayList();
	
	public void add(PdfObject aPdfObject) {
		list.add(aPdfObject);
	}

	int renumber(int id) {
		for (int ctr = 0; ctr < list.size(); ctr++) {
			if (list.get(ctr) instanceof PdfObject)
				id = ((PdfObject) list.get(ctr)).renumber(id);
		}
		return id;
	}

	int freeze(OutputStream stream, PdfXref xref, int pos, PdfDocument doc) throws IOException {
		int wlen = 0;
		for (int ctr = 0; ctr < list.size(); ctr++) {
			if (list.get(ctr) instanceof PdfObject)
				wlen += ((PdfObject) list.get(ctr)).freeze(stream, xref, wlen + pos, doc);
		}
		return wlen;
	}

}
