/*
 * Describes a Type 1 font as a PDF object: base font, resource name and encoding come from the
 * constructor and are written as a font dictionary by writeAnnotation, which also registers the
 * object's offset.
 */
package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;

class Type1Font extends PdfObject implements PdfConstants {
    String baseFont = "";
    String resourceName = "";
    boolean embedded = false;
    PdfEncoding encoding = PdfEncoding.WIN_ANSI;

    Type1Font( String baseFont, String resourceName, boolean embedded, PdfEncoding encoding ) {
        super();
        this.baseFont = baseFont;
        this.resourceName = resourceName;
        this.embedded = embedded;
        this.encoding = encoding;
    }

    int writeAnnotation(OutputStream out, XrefTable xref, int offset, PdfDocument doc)
    throws IOException {
        int count = 0;
        count = count + writeObjectHeader(out);
        xref.addEntry(offset,0,'n');

        // An encoding of DEFAULT or null omits /Encoding, leaving the font's built-in encoding;
        // any other value is written as the name its getName returns.
        if( PdfEncoding.DEFAULT == this.encoding || null == this.encoding ) {
            count = count + writeString(out,
                    "<< /Type /Font\n"+
                    "/Subtype /Type1\n"+
                    "/Name /"+resourceName+"\n"+
                    "/BaseFont /"+baseFont+"\n"+
                    ">>\n"+
                    "endobj\n");
        } else {
            count = count + writeString(out,
                    "<< /Type /Font\n"+
                    "/Subtype /Type1\n"+
                    "/Name /"+resourceName+"\n"+
                    "/BaseFont /"+baseFont+"\n"+
                    "/Encoding /"+this.encoding.getName()+"\n"+
                    ">>\n"+
                    "endobj\n");
        }
        return count;
    }
}
