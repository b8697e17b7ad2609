package de.belterix.pdf.form;

import de.belterix.util2.Reporter;
import de.belterix.xml.FormDocument;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Main class used for generating PDF files.
 *  Create objects, assign them to various properties
 *  and then save the document.
 */
  
public class PdfDocument {

	static Reporter LOG = Reporter.create("PdfDocument");

	/**
	 * PdfHeader writes its own literal version string; keep the two in step.
	 */
	public static final String PDF_VERSION = "1.4";
	
	/**
	 * ISO-8859-1 turns every character into one byte, and unmappable ones become '?'. String
	 * lengths therefore equal the byte counts used for file offsets.
	 */
	public static final String ENCODING = "ISO-8859-1";

	PdfHeader header = new PdfHeader();
	DocumentInfo metadata = new DocumentInfo();
	FontRegistry fonts = new FontRegistry();
    ImageRegistry images = new ImageRegistry();
	/** Document catalog. */
	PdfCatalog catalog = null;
	
	XrefTable xref = null;
	
	public PdfOptions options = null;
	
	// Class constructor
	public PdfDocument(FormDocument doc) 
	{
	    options = new PdfOptions();
	    catalog = new PdfCatalog(doc, options);
	}

	// Class constructor
	public PdfDocument(FormDocument doc, PdfOptions iOptions) 
	{
	    options = iOptions;
	    catalog = new PdfCatalog(doc, options);
	}
	
	/** 
	 * Write the complete PDF file to a stream.
	 */
	public boolean writeTo(OutputStream target) {
	    // A fresh table per call starts each write's cross reference list again at object 0.
	    xref = new XrefTable();
		try {
			int filePtr = 0;
			filePtr += header.write(target);
			// All objects are numbered before any is written. Metadata starts at 1 and the catalog
			// follows. The trailer hard-codes /Info 1 0 R and /Root 2 0 R, so this holds only
			// while the metadata takes exactly one number.
			int nextFree = catalog.assignNumber(metadata.assignNumber(1));
			nextFree = fonts.layout(nextFree);
			nextFree = images.layout(nextFree);
			// Write order must equal numbering order. Xref entries are appended as objects are
			// written, and an entry's position is its object number.
			filePtr += metadata.writeAnnotation(target,xref,filePtr, this);
			filePtr += catalog.writeAnnotation(target,xref,filePtr, this);		
			filePtr += fonts.write(target, xref, filePtr, this);	
			filePtr += images.write(target, xref, filePtr, this);
			// filePtr now holds the offset of the xref keyword, which the trailer records as
			// startxref.
			filePtr += xref.write(target,filePtr);
			return true;
		} catch (IOException e) {
			// The stream may already hold a partial file when false is returned.
			LOG.logException(e);
			return false;
		}
	}
	
	/**
	 * Save the document to a file.
	 * This method simply creates a stream and calls the standard write method.
	 */
	public boolean saveTo(String fileName) {
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			boolean ok = writeTo(out);
			out.close();
			return ok;
		} catch (FileNotFoundException e) {
			LOG.logException(e);
			return false;
		} catch (IOException e) {
			LOG.logException(e);
			return false;
		}
	}

	/**
	 * Save the document to a ByteArray.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
   		writeTo(out);
		return out.toByteArray();
	}
	
	/** Sets the title in the document info. */
	public void setTitle(String title) {
	    metadata.setTitle(title);
	}
	
	/** Sets the author in the document info. */
	public void setAuthor(String author) {
	    metadata.setAuthor(author);
	}
	
	public void setSubject(String subject) {
	}
	
	/** Get the name of a font given its system definition. */
	String getFontResource(String systemFontName, boolean fontIsBold, boolean fontIsItalic, PdfConstants.PdfEncoding encoding) {
	    return fonts.getFontResourceName(systemFontName, fontIsBold, fontIsItalic,
														  encoding);
	}
	
	/* 
	 * Adds an image to the document and returns its resource name.
	 */
	String addImage(byte[] theData, int width, int height, boolean grayscale) {
	    return images.addImage(theData, width, height, grayscale);
	}
	
	/** Creates a page and adds it to the document. */
	PdfPage addPage(int pageNo, double wdt, double hgt, FormDocument doc) {
	    // Pages appear in the tree in call order, whatever pageNo is.
	    return catalog.pageTree.addPage(pageNo, wdt, hgt, this, doc);
	}

}
