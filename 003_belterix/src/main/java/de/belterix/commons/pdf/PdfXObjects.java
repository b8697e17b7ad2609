/*
 * Holds form XObjects and appearances in creation order and passes numbering and writing on to
 * each of them in that same order. renumber threads a running id through the elements and returns
 * the final value. freeze writes the elements back to back and returns the total written.
 */
package de.belterix.commons.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A collection of form XObjects and appearances.
 * <p>
 */
class PdfXObjects extends PdfObject {
  ArrayList list = new ArrayList();

  int freeze(OutputStream os, PdfXref xref, int pos, PdfDocument doc)
                throws IOException {
    int wlen;
    PdfObject obj;
    int ctr;

    wlen = 0;

    for (ctr = 0; ctr < list.size(); ctr++) {
      obj = (PdfObject) list.get(ctr);

      // pos + wlen is where this element starts, since the elements before it wrote wlen in total.
      wlen += obj.freeze(os, xref, pos + wlen, doc);
    }

    return wlen;
  }

  int renumber(int id) {
    PdfObject field;
    int ctr;
    int rv = id;

    for (ctr = 0; ctr < list.size(); ctr++) {
      field = (PdfObject) list.get(ctr);
      // Each element's result becomes the next element's starting id, so ids follow list order,
      // the same order in which freeze writes and registers the elements.
      rv = field.renumber(rv);
    }

    return rv;
  }

  PdfXObject create(double width, double height) {
    PdfXObject obj;

    obj = new PdfXObject(width, height);

    list.add(obj);

    return obj;
  }

  PdfAppearance createAppearance(double width, double height) {
    PdfAppearance obj;

    obj = new PdfAppearance(width, height);

    list.add(obj);

    return obj;
  }
}
