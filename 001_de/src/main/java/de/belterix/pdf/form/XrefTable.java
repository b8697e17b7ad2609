package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/** 
 * A traditional cross reference table.
 * Does not write a cross reference stream.
 */

class XrefTable {
	
	/** List of contained entries. First linked entry is always contained. */
	ArrayList entries = new ArrayList();

	/** Create a new cross reference table. */
	XrefTable() {
		// Entry 0 heads the free list with generation 65535, as the PDF format requires, so real
		// objects are numbered from 1.
		XrefEntry firstEntry = new XrefEntry(0, 65535, 'f');
		entries.add(firstEntry);
	}
	
	/** Add an entry to the table. */
	void addEntry(int filePos, int generationNumber, char status) {
		XrefEntry newEntry = new XrefEntry(filePos, generationNumber, status);
		entries.add( newEntry );
	}
	
	/** Write the table. */
	int write(OutputStream out, int filePos) throws IOException {
		String objectNumber, startPos;
		XrefEntry thisEntry;
		
		// One subsection starts at object 0, so entries must be added in object-number order
		// without gaps.
		String xrefTable = "xref\n0 "+entries.size()+"\n";
		out.write(xrefTable.getBytes(PdfDocument.ENCODING));
		for (int i = 0; i < entries.size(); i++) {
			thisEntry = (XrefEntry)entries.get(i);
			objectNumber = Integer.toString(thisEntry.objectNumber);
			// Left-pads with zeros, so 42 becomes "0000000042". A second field longer than five
			// digits makes substring throw StringIndexOutOfBoundsException.
			objectNumber = "0000000000".substring(objectNumber.length()) + objectNumber; 
			startPos = Integer.toString(thisEntry.offset);
			startPos = "00000".substring(startPos.length()) + startPos;
			out.write((objectNumber+" "+startPos+" "+thisEntry.generation+" \n").getBytes(PdfDocument.ENCODING));
		}

		// Size counts entry 0 as well.
		String traileri = "\ntrailer\n"+"<</Size "+entries.size()+"\n"+"/Root 2 0 R"+
						  "\n/Info 1 0 R\n>>\n"+"startxref\n"+filePos+"\n%%EOF";
		
		out.write((traileri).getBytes(PdfDocument.ENCODING));
			   
		return 1;
	}

}
