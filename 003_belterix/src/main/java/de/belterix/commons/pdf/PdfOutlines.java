/*
 * Writes an outlines dictionary with a count of zero, after registering its start offset with the
 * cross-reference table.
 */
package de.belterix.commons.pdf;

import java.io.IOException;
import java.io.OutputStream;

class PdfOutlines extends PdfObject
{
    PdfOutlines()
    {
    }

    int freeze(OutputStream os,PdfXref xref,int pos,PdfDocument doc) throws IOException
    {
        int wlen=freezeHead(os);
        xref.register(pos,0,'n');

        wlen+=write(os,"" +
        "<< /Type /Outlines\n" +
        "/Count 0\n" +
        ">>\n" +
        "endobj\n");

        return wlen;
    }
}
