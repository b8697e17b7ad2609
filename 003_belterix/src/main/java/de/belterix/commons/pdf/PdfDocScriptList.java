/*
 * Writes the names array of the document JavaScript name tree, pairing each script name with a
 * reference to its function object.
 */
package de.belterix.commons.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class PdfDocScriptList extends PdfObject {
	ArrayList list = new ArrayList();

	public void add(PdfDocScriptFunction aScriptFunction) {
		list.add(aScriptFunction);
	}

	class FunctionNameComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			return ((PdfDocScriptFunction)o1).strScriptName.compareTo(((PdfDocScriptFunction)o2).strScriptName);
		}

	}

	int freeze(OutputStream os, PdfXref xref, int pos, PdfDocument doc) throws IOException {
		int wlen = 0;
		wlen += freezeHead(os);
		xref.register(pos, 0, 'n');
		wlen += write(os, "<<" + "\n");

		// Entries are copied into an array and sorted there so the list itself keeps insertion
		// order; name-tree arrays must be sorted by key, and Arrays.sort on objects is stable, so
		// duplicate names keep the order they were added in.
		Object sortedObjects[] = new PdfObject[list.size()];
		for (int i=0; i<list.size(); i++) {
			sortedObjects[i] = list.get(i);
		}
		Arrays.sort(sortedObjects, new FunctionNameComparator());

		wlen += write(os, "/Names [ ");
		for (int i=0; i<sortedObjects.length; i++) {
			if (sortedObjects[i] instanceof PdfDocScriptFunction) {
				PdfDocScriptFunction aScriptFunction = (PdfDocScriptFunction)sortedObjects[i];
				// Each entry is written as (name) id version R.
				wlen += write(os, "(" + aScriptFunction.strScriptName + ")" + aScriptFunction.id + " " + aScriptFunction.version + " R ");
			}
		}

		wlen += write(os, "]" + "\n");
		wlen += write(os, ">>" + "\n");
		wlen += write(os, "endobj" + "\n");
		return wlen;
	}

}
