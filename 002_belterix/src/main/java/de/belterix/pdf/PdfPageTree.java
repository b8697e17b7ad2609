/*
 * Owns the page list: it numbers itself and then each page in order, and writes its /Pages
 * dictionary followed by every page together with that page's contents and annotations.
 */
package de.belterix.pdf;

import de.belterix.xml.XmlDocument2;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Models the page tree.
 */
class PdfPageTree extends PdfObject {

    ArrayList pageList = new ArrayList();

    @Override
    int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc)
            throws IOException {
        int wlen = writeHeader(os);
        xref.addEntry(pos, 0, 'n');
        wlen += writeString(os, "<< /Type /Pages\n");
        // An empty tree omits /Kids and writes /Count 0.
        if (pageList.size() != 0) {
            wlen += writeString(os, "/Kids [");
            for (int ctr = 0; ctr < pageList.size(); ++ctr) {
                PdfPage page = (PdfPage) pageList.get(ctr);
                wlen += writeString(os, " " + page.objectNumber + " 0 R");
            }
            wlen += writeString(os, "]\n");
        }
        wlen += writeString(os, "/Count " + pageList.size() + "\n" + ">>\n" + "endobj\n");
        // Pages are written in list order, matching the numbering order, each given its absolute
        // offset pos + wlen.
        for (int ctr = 0; ctr < pageList.size(); ++ctr) {
            PdfPage page = (PdfPage) pageList.get(ctr);
            wlen += page.write(os, xref, pos + wlen, doc);
        }
        return (wlen);
    }

    @Override
    int assignObjectNumber(int id) {
        // Each page records the incoming id as its parent before the tree numbers itself with that
        // id, so page /Parent references point at this tree.
        for (int ctr = 0; ctr < pageList.size(); ++ctr) {
            PdfPage page = (PdfPage) pageList.get(ctr);
            page.parentId = id;
        }
        id = super.assignObjectNumber(id);
        for (int ctr = 0; ctr < pageList.size(); ++ctr) {
            PdfPage page = (PdfPage) pageList.get(ctr);
            id = page.assignObjectNumber(id);
        }
        return id;
    }

    /**
     * @param zeroBasedPageIdx
     * @param width
     * @param height
     * @param mydoc
     * @param xml
     * @return the new page
     */
    PdfPage addPage(
            int zeroBasedPageIdx,
            double width, double height,
            PdfDocument mydoc, XmlDocument2 xml) {
        // Pages are appended rather than placed by zeroBasedPageIdx, so /Kids order is the order
        // of the addPage calls.
        PdfPage page = new PdfPage(zeroBasedPageIdx, width, height, mydoc, xml);
        pageList.add(page);
        return (page);
    }
}
// eof
