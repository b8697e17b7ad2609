/*
 * Writes the document information dictionary with title, producer, creator and author.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * PDF generator document information dictionary
 *
 * Specifies the document's title and author.
 */
class DocumentInfo extends PdfObject {

    /**
     * These defaults are written unchanged when the setters are never called, while values passed
     * to setTitle or setAuthor are run through escape once, when they are set.
     */
    String title = "[no title]";
    String author = "Sample Vendor Corp";

    @Override
    int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc) throws IOException {
        int wlen = writeHeader(os);
        xref.addEntry(pos,0,'n');

        wlen += writeString(os, "<<\n");
        wlen += writeString(os, "/Title ("+title+")\n");
        wlen += writeString(os, "/Producer (cirali-pdf Pdf-V74 http://www.vendor.example)\n");
        wlen += writeString(os, "/Creator ("+PdfConstants.PRODUCT_NAME+" "+PdfConstants.BUILD_ID+" http://www.vendor.example)\n");
        wlen += writeString(os, "/Author ("+author+")\n");
        wlen += writeString(os, ">>\nendobj\n");        
        return wlen;
    }

	void setTitle(String title) {
		this.title = escape(title);
    }

	void setAuthor(String author) {
		this.author = escape(author);
	}
}
