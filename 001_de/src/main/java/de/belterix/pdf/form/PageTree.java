/*
 * Keeps the Pages root that lists every page as a kid and, when written, emits each page right
 * after itself. assignNumber numbers the tree and then each page in list order, which is the order
 * writeAnnotation writes them. The xref table stores entries by position, so these two orders must
 * match or the offsets line up with the wrong object numbers.
 */
package de.belterix.pdf.form;

import de.belterix.xml.FormDocument;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/** PDF page tree. */

class PageTree extends PdfObject {

	/** List of all pages in the document. */
	ArrayList pageList = new ArrayList();
	
	/** Write the page tree to the document. */
	int writeAnnotation(OutputStream out, XrefTable xrefTable, int filePos, PdfDocument parent) throws IOException {
		int result = 0;
		result += writeObjectHeader(out);
		xrefTable.addEntry(filePos,0,'n');
		result += writeString(out,
		"<< /Type /Pages\n");
		// With no pages, /Kids is left out, but /Count 0 is still written.
		if (pageList.size() != 0) {
			result += writeString(out,"/Kids [");
			for (int i = 0; i < pageList.size(); i++) {
				PdfPage thisPage = (PdfPage)pageList.get(i);
				result += writeString(out," "+thisPage.objectNumber+" 0 R");
			}
			result += writeString(out,"]\n");
		}
		result += writeString(out,
		"/Count "+pageList.size()+"\n"+
		">>\n"+
		"endobj\n");
		
		for (int i = 0; i < pageList.size(); i++) {
			PdfPage thisPage = (PdfPage)pageList.get(i);
			result += thisPage.writeAnnotation(out,xrefTable,filePos + result,parent);
		}
		return result;
	}
	
	int assignNumber(int nextFree) {
		int result;
		for (int i = 0; i < pageList.size(); i++) {
			PdfPage thisPage = (PdfPage)pageList.get(i);
			// Each page takes nextFree as its /Parent number, and this is set before the tree
			// numbers itself from that same value.
			thisPage.parentNumber = nextFree;
		}
		result = super.assignNumber(nextFree);	
		
		for (int i = 0; i < pageList.size(); i++) {
			PdfPage thisPage = (PdfPage)pageList.get(i);
			result = thisPage.assignNumber(result);
		}
		return result;
	}

	/** Create a new page at the end of the tree. */
	PdfPage addPage(int pageNumber, double wdt, double hgt, PdfDocument parent, FormDocument doc) {
		PdfPage newPage = new PdfPage(pageNumber, wdt, hgt, parent, doc);
		pageList.add(newPage);
		return newPage;
	}

}
