/*
 * Writes the document information dictionary with title, author and fixed producer and creator
 * entries, registering its offset in the cross-reference table. The setters pass their input
 * through escapeString before storing it, while the default values are written as they stand.
 */
package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Document information dictionary.
 */
class DocumentInfo extends PdfObject {
    String title = "[no title]";
    String author = "Example Systems GmbH";

    // The writer
    int writeAnnotation(OutputStream out, XrefTable xref, int offset, PdfDocument doc)
    throws IOException {
        int count = 0;
        count = count + writeObjectHeader(out);
        xref.addEntry(offset,0,'n');

        count = count + writeString(out,"<<\n");
        count = count + writeString(out,"/Title ("+this.title+")\n");
        count = count + writeString(out,"/Producer (cirali-pdf B1-68 http://www.vendor.example)\n");
        count = count + writeString(
                out, "/Creator (" + PdfConstants2.PRODUCT_NAME +" " + PdfConstants2.BUILD_ID + " http://www.vendor.example)\n");
        count = count + writeString(out,"/Author ("+this.author+")\n");
        count = count + writeString(out,">>\nendobj\n");
        return count;
    }

    void setTitle(String t) {
        this.title = escapeString(t);
    }

    void setAuthor(String a) {
        this.author = escapeString(a);
    }
}
