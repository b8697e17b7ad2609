/*
 * Builds one page dictionary and writes it, followed by the content stream and annotation object
 * it owns. A page records the names of the fonts and images used on it; at write time those names
 * are resolved to object numbers through the document's registries, so the document must have
 * numbered its objects before writing.
 */
package de.belterix.pdf;

import de.belterix.xml.XmlDocument2;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Models a page object.
 */
class PdfPage extends PdfObject {

    ContentStream contents = new ContentStream(this);
    PageAnnotations annots = new PageAnnotations(this);
    EventActions pageTransform = null;
    int parentId = 0;
    int pageIndex = 0;
    double width;
    double height;
    // names of the fonts and images used on this page
    ArrayList fontNames = new ArrayList();
    ArrayList imageNames = new ArrayList();
    PdfDocument document = null;

    /**
     * Creates a page.
     */
    PdfPage(
            final int pageIndex,
            final double width, final double height,
            final PdfDocument document, final XmlDocument2 xml) {
        this.pageIndex = pageIndex;
        this.document = document;
        this.width = width;
        this.height = height;
        // Only when the keepAspect option is set does the page carry open actions, which write()
        // splices into the page dictionary.
        if (true == document.config.keepAspect) {
            this.pageTransform = PdfFormScripts.createOpenActions();
        }
    }

    /**
     * Writes the page to the PDF.
     */
    @Override
    int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc)
            throws IOException {
        int wlen = writeHeader(os);
        xref.addEntry(pos, 0, 'n');
        // Parent is the page tree's number, filled in by PdfPageTree.assignObjectNumber; contents
        // and annotations are referenced by their own numbers, so assignObjectNumber must run
        // before this.
        String tmp = "<< /Type /Page\n" + "/Parent " + parentId + " 0 R\n" + "/Annots " + annots.objectNumber + " 0 R\n" + "/MediaBox [ 0 0 "
                + this.width + " " + this.height + " ]\n" + "/Contents [ " + contents.objectNumber + " " + contents.generation + " R ]\n";
        if (null != pageTransform) {
            tmp += pageTransform.actionDictionary();
        }
        tmp += "/Resources\n<<";
        tmp += " /ProcSet [ /PDF /ImageC ] \n";
        if (fontNames.size() != 0) {
            tmp += " /Font << ";
            for (int ctr = 0; ctr < fontNames.size(); ctr++) {
                String t = (String) fontNames.get(ctr);
                final int fontobjid = this.document.fonts.findDefaultFontId(t);
                tmp += "/" + t + " " + fontobjid + " 0 R\n";
            }
            tmp += ">>";
        }
        if (this.imageNames.size() != 0) {
            tmp += "/XObject<<";
            for (int ctr = 0; ctr < this.imageNames.size(); ctr++) {
                final String t = (String) this.imageNames.get(ctr);
                final int imageobjid = this.document.images.findImageId(t);
                tmp += "/" + t + " " + imageobjid + " 0 R\n";
            }
            tmp += ">>\n";
        }
        tmp += ">>\n" + ">>\n" + "endobj\n";
        wlen += writeString(os, tmp);
        // Contents and annotations follow the page immediately, each told its absolute offset pos
        // + wlen; this order matches assignObjectNumber, which numbers the page, then contents,
        // then annotations.
        wlen += this.contents.write(os, xref, pos + wlen, doc);
        wlen += this.annots.write(os, xref, pos + wlen, doc);
        return (wlen);
    }

    @Override
    int assignObjectNumber(int id) {
        id = super.assignObjectNumber(id);
        id = this.contents.assignObjectNumber(id);
        id = this.annots.assignObjectNumber(id);
        return id;
    }

    /**
     * Add a reference to an image resource
     */
    String registerImage(byte[] imgdata, int width, int height, boolean isGrayscale) {
        // Unlike registerFont, every call appends the returned name without checking for an
        // earlier entry.
        String name = this.document.addImage(imgdata, width, height, isGrayscale);
        this.imageNames.add(name);
        return name;
    }

    /**
     * Add a font to this page, unless it is already registered.
     */
    void registerFont(String name) {
        // The linear scan keeps fontNames free of duplicates, so each font appears once in the
        // /Font resources; registering F1, F2, F1 leaves [F1, F2].
        if (fontNames.size() != 0) {
            for (int ctr = 0; ctr < fontNames.size(); ctr++) {
                String tmp = (String) fontNames.get(ctr);
                if (tmp.equals(name)) {
                    return;
                }
            }
        }
        fontNames.add(name);
    }
}
// eof
