/*
 * Entry point for building and exporting a PDF: it owns the header, info, catalog, fonts and
 * images, and exportStream writes them in that order. Object ids are assigned first, starting at 1
 * and passed on through info, catalog, fonts and images, so every reference is known before
 * anything is written. Each part then writes at the running byte offset and registers it in a
 * fresh xref table, which is written last.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.CiraliXmlDocument;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PdfDocument {
	
	static Logger logger = Logger.getLogger("PdfDocument");

	public static final String PDF_VERSION = "1.4";
	public static final String PDF_ENCODING = "ISO-8859-1";

	PdfHeader header = new PdfHeader();
	PdfInfo info = new PdfInfo();
	PdfFonts fonts = new PdfFonts();
	PdfImages images = new PdfImages();
	PdfCatalog catalog = null;
	PdfXref xref = null;  
	
	public PdfOptions pdfOptions = null;

	public PdfDocument(CiraliXmlDocument xml) {
		pdfOptions = new PdfOptions();

		this.catalog = new PdfCatalog(xml, pdfOptions);
	}

	public PdfDocument(CiraliXmlDocument xml, PdfOptions pdfOptions) {
		this.pdfOptions = pdfOptions;

		this.catalog = new PdfCatalog(xml, pdfOptions);
	}

	public boolean exportStream(OutputStream os) {

		boolean bReturnstate = false;
		xref = new PdfXref();

		try {

			int pos = header.freeze(os);

			// The calls run innermost first: info starts at 1, and the next free id each call
			// returns seeds the following part.
			images.renumber(fonts.renumber(catalog.renumber(info.renumber(1))));

			pos += info.freeze(os, xref, pos, this);
			pos += catalog.freeze(os, xref, pos, this);
			pos += fonts.freeze(os, xref, pos, this);
			pos += images.freeze(os, xref, pos, this);
			pos += xref.freeze(os, pos);

			// all OK
			bReturnstate = true;

		} catch (IOException e) {
			
			// An I/O failure is only logged; the method returns false and leaves os open for the
			// caller.
			logger.error(e);

		}

		return (bReturnstate);

	}

	public boolean exportFile(String filename) {

		boolean bReturnstate = false;

		try {

			FileOutputStream os = new FileOutputStream(filename);
			boolean bExported = exportStream(os);
			// Closed here because this method opened the stream; an exception from the constructor
			// or from close is logged and yields false.
			os.close();

			bReturnstate = bExported;
		} catch (FileNotFoundException e) {

			logger.error(e);

		} catch (IOException e) {

			logger.error(e);
		}

		return (bReturnstate);

	}

	public byte[] exportByteArray() {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		exportStream(os);
		return os.toByteArray();
	}

	public void setTitle(String title) {
		info.setTitle(title);
	}

	public void setAuthor(String author) {
		info.setAuthor(author);
	}

	public void setSendOption(String url) {
	}

	String registerFont(String face, boolean bold, boolean italic, PdfFontEncodingInterface.PdfFontEncoding encoding) {
		return this.fonts.register(face, bold, italic, encoding);
	}

	String registerImage(byte bytes[], int width, int height, boolean grayscale) {
		return this.images.register(bytes, width, height, grayscale);
	}

	PdfPage createPage(int zeroBasedPageIdx, double w, double h, CiraliXmlDocument xml) {
		return this.catalog.pages.createPage(zeroBasedPageIdx, w, h, this, xml);
	}
}
