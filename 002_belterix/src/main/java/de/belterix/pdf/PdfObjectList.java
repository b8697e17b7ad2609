/*
 * Keeps PDF objects in insertion order, numbers them consecutively and writes them one after
 * another, giving each object the running stream offset.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A simple list of PDF objects.
 */
public class PdfObjectList {

    ArrayList objects = new ArrayList();

    public void addObject(PdfObject aPdfObject) {
        objects.add(aPdfObject);
    }

    /**
     * Threads the next free number through each entry, so an object that also numbers its children
     * advances it by more than one; returns the next unused number.
     */
    int assignObjectIds(int id) {
        for (int ctr = 0; ctr < objects.size(); ctr++) {
            if (objects.get(ctr) instanceof PdfObject) {
                id = ((PdfObject) objects.get(ctr)).assignObjectNumber(id);
            }
        }
        return id;
    }

    int writeObjects(
            OutputStream stream,
            XrefTable xref,
            int pos,// -- stream position
            PdfDocument doc)
            throws IOException {
        int wlen = 0;
        for (int ctr = 0; ctr < objects.size(); ctr++) {
            if (objects.get(ctr) instanceof PdfObject) {
                // Each object gets pos plus the bytes written so far as its absolute start offset.
                wlen += ((PdfObject) objects.get(ctr)).write(stream, xref, wlen + pos, doc);
            }
        }

        return wlen;
    }
}
// eof
