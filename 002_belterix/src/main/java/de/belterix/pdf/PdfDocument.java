package de.belterix.pdf;

import de.belterix.util.DebugLog;
import de.belterix.xml.XmlDocument2;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Root of a PDF document. Holds the document info, the catalog with its pages,
 * the fonts and the images, and writes them together with the cross-reference table.
 */
public class PdfDocument {

    static DebugLog log = DebugLog.create("PdfDocument");
    public static final String PDF_VERSION = "1.4";
    public static final String CHARSET = "ISO-8859-1";
    PdfHeader header = new PdfHeader();
    /**
     * document meta data
     */
    DocumentInfo meta = new DocumentInfo();
    FontRegistry fonts = new FontRegistry();
    ImageRegistry images = new ImageRegistry();
    Catalog catalog = null;
    XrefTable xref = null;
    // options
    public PdfOptions config = null;

    /**
     * Uses default options.
     */
    public PdfDocument(final XmlDocument2 xml) {
        this.config = new PdfOptions();
        this.catalog = new Catalog(xml, this.config);
    }

    public PdfDocument(final XmlDocument2 xml, final PdfOptions options) {
        this.config = options;
        this.catalog = new Catalog(xml, this.config);
    }

    /**
     * Writes the header, info, catalog, fonts, images, then the xref table and trailer. Returns
     * false when the stream fails; bytes already written stay in the stream.
     */
    public boolean write(final OutputStream stream) {
        // A fresh table is made on each call, so the document can be written more than once.
        xref = new XrefTable();
        try {
            // pos counts the bytes written so far. Each writer takes it as the offset of its first
            // object and returns its own length.
            int pos = header.writeHeader(stream);
            // assign the object numbers, starting with the document info as object 1
            images.assignIds(fonts.assignIds(catalog.assignObjectNumber(meta.assignObjectNumber(1))));
            // The write order must follow the numbering order above: XrefTable keeps entries in
            // the order they are added, and the entry at index n describes object n. The trailer
            // also refers to the info as object 1 and the catalog as object 2.
            pos += meta.write(stream, xref, pos, this);
            pos += catalog.write(stream, xref, pos, this);
            pos += fonts.writeFonts(stream, xref, pos, this);
            pos += images.writeImages(stream, xref, pos, this);
            // finally the xref table and the trailer
            pos += xref.write(stream, pos);
            return true;
        } catch (final IOException e) {
            log.logException(e);
            return false;
        }
    }

    /**
     * Creates or truncates the file. Returns false if it cannot be opened, written or closed.
     */
    public boolean save(final String filename) {
        try {
            final FileOutputStream os = new FileOutputStream(filename);
            final boolean written = this.write(os);
            os.close();
            return written;
        } catch (final FileNotFoundException e) {
            log.logException(e);
            return false;
        } catch (final IOException e) {
            log.logException(e);
            return false;
        }
    }

    /**
     * Builds the whole document in memory.
     */
    public byte[] toBytes() {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        this.write(bytes);
        return bytes.toByteArray();
    }

    public void setTitle(final String title) {
        meta.setTitle(title);
    }

    public void setAuthor(final String author) {
        meta.setAuthor(author);
    }

    /**
     * Currently ignored.
     */
    public void setUrl(final String url) {
    }

    String addFont(final String face, final boolean bold, final boolean italic, final PdfEncodings.PdfEncoding encoding) {
        return fonts.getFontResourceName(face, bold, italic, encoding);
    }

    String addImage(final byte[] data, final int width, final int height, final boolean isGrayscale) {
        return images.addImage(data, width, height, isGrayscale);
    }

    /**
     * Pages appear in the page tree in the order of these calls; the index is only stored on the
     * page.
     */
    PdfPage addPage(final int zeroBasedPageIdx, final double width, final double height, final XmlDocument2 xml) {
        return catalog.pages.addPage(zeroBasedPageIdx, width, height, this, xml);
    }
}
// eof
