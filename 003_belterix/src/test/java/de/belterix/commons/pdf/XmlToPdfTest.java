/*
 * Converts parsed CIRALI form documents to PDF with XmlToPdf and searches the output as ISO-8859-1
 * text, so PDF syntax such as Tj operators, /V field values, object headers and references can be
 * matched directly. Documents have one page of 210 by 297, and pdfText wraps given object elements
 * into that frame. The tests cover a page with mixed objects, a validator on a field alone in its
 * group, backslash escaping in an info alert, and a transformer used twice.
 */
package de.belterix.commons.pdf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.Test;

import de.belterix.commons.core.Base64;
import de.belterix.commons.xml.CiraliXmlDocument;

/**
 * A form document with text, a filled field, an embedded image (Base64 text, as the form
 * files hold it), a barcode and a matrix code becomes a PDF page.
 */
public class XmlToPdfTest {

	@Test
	public void writesThePageWithTextFieldValuesAndTheEmbeddedImage() throws Exception {
		BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 40, 20);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(img, "jpeg", jpeg);
		// The JPEG bytes become the IMAGE element's text in Base64, as a form file would carry
		// them.
		String base64 = new String(Base64.encodeBase64(jpeg.toByteArray(), true), StandardCharsets.US_ASCII);

		CiraliXmlDocument doc = new CiraliXmlDocument();
		assertTrue(doc.parseString("<CIRALI version=\"3.0\"><FORMINFO><PAGESIZE height=\"297\" width=\"210\"/><PAGESIGMA>1</PAGESIGMA></FORMINFO><OBJECTS>"
			+ "<TEXT x=\"20\" y=\"15\" width=\"170\" height=\"8\" fontface=\"Helvetica\" fontsize=\"14\" page=\"0\">Beihilfeantrag</TEXT>"
			+ "<TEXTFIELD x=\"20\" y=\"30\" width=\"100\" height=\"6\" fontface=\"Helvetica\" fontsize=\"10\" page=\"0\" name=\"NAME\">Erika Mustermann</TEXTFIELD>"
			+ "<IMAGE x=\"20\" y=\"45\" width=\"40\" height=\"20\" page=\"0\" name=\"BILD\">" + base64 + "</IMAGE>"
			+ "<BARCODE x=\"20\" y=\"80\" width=\"80\" height=\"15\" modwidth=\"0.3\" page=\"0\">ABC-123</BARCODE>"
			+ "<MATRIXCODE x=\"120\" y=\"80\" width=\"30\" height=\"30\" page=\"0\">Hallo Welt</MATRIXCODE>"
			+ "<DROPDOWN x=\"20\" y=\"120\" width=\"60\" height=\"6\" fontface=\"Helvetica\" fontsize=\"10\" page=\"0\" name=\"ART\"><ITEM>Kind (unter 18)</ITEM><ITEM>Erwachsener</ITEM><VALUE>Kind (unter 18)</VALUE></DROPDOWN>"
			+ "</OBJECTS></CIRALI>"));

		byte[] pdf = new XmlToPdf().transform(doc, null, PdfEncoding.getEncoder()).exportByteArray();
		// ISO-8859-1 maps each byte to one char, so binary streams such as the JPEG can be
		// compared byte for byte within the text.
		String text = new String(pdf, StandardCharsets.ISO_8859_1);
		assertTrue(text.startsWith("%PDF-1.4"));
		assertTrue(text.contains("/Count 1"));
		assertTrue(text.contains("(Beihilfeantrag) Tj"));
		assertTrue(text.contains("/V (Erika Mustermann)"));
		// Parentheses inside a PDF string are escaped with backslashes, so the dropdown's chosen
		// item appears as Kind \(unter 18\).
		assertTrue(text.contains("/V (Kind \\(unter 18\\))"));
		// A header "0 0 obj" would mean an object written without ever being given a number.
		assertFalse("every object header has a number", text.contains("\n0 0 obj"));
		// The raw JPEG bytes must appear unchanged in the PDF, which shows the image is embedded
		// as given, not re-encoded.
		assertTrue(text.contains(new String(jpeg.toByteArray(), StandardCharsets.ISO_8859_1)));
		// A font reference "0 0 R" would point at an object number that was never written.
		assertFalse("every font resource names a written object", text.contains(" 0 0 R"));
	}

	/**
	 * Builds a one-page document around the given object elements and returns the PDF bytes as
	 * ISO-8859-1 text.
	 */
	private static String pdfText(String objects) throws Exception {
		CiraliXmlDocument doc = new CiraliXmlDocument();
		assertTrue(doc.parseString("<CIRALI version=\"3.0\"><FORMINFO><PAGESIZE height=\"297\" width=\"210\"/><PAGESIGMA>1</PAGESIGMA></FORMINFO><OBJECTS>"
			+ objects + "</OBJECTS></CIRALI>"));
		return new String(new XmlToPdf().transform(doc, null, PdfEncoding.getEncoder()).exportByteArray(), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void loneGroupFieldKeepsItsValidator() throws Exception {
		String text = pdfText("<TEXTFIELD x=\"20\" y=\"30\" width=\"60\" height=\"6\" fontface=\"Helvetica\" fontsize=\"10\" page=\"0\" name=\"PLZ\" group=\"5\" validate1=\"nurziffern\"></TEXTFIELD>");
		// The validator of a field alone in its group must still reach the PDF; strZiffern is
		// searched as its trace for validate1="nurziffern".
		assertTrue(text.contains("strZiffern"));
	}

	@Test
	public void infoButtonAlertKeepsTheBackslash() throws Exception {
		String text = pdfText("<INFO x=\"20\" y=\"30\" width=\"5\" height=\"5\" page=\"0\" name=\"HINWEIS\">Ablage unter C:\\Daten</INFO>");
		// The PDF string reads \\\\ as \\, and JavaScript reads that as one backslash.
		assertTrue(text.contains("(app.alert\\(\"Ablage unter C:\\\\\\\\Daten\",3\\);)"));
	}

	@Test
	public void secondTransformOnTheSameInstanceKeepsTheFieldNames() throws Exception {
		CiraliXmlDocument doc = new CiraliXmlDocument();
		assertTrue(doc.parseString("<CIRALI version=\"3.0\"><FORMINFO><PAGESIZE height=\"297\" width=\"210\"/><PAGESIGMA>1</PAGESIGMA></FORMINFO><OBJECTS>"
			+ "<TEXTFIELD x=\"20\" y=\"30\" width=\"100\" height=\"6\" fontface=\"Helvetica\" fontsize=\"10\" page=\"0\">Erika Mustermann</TEXTFIELD>"
			+ "</OBJECTS></CIRALI>"));
		XmlToPdf transformer = new XmlToPdf();
		// The first run's result is dropped; only the second run is checked, so anything the
		// instance keeps between runs shows up in it.
		transformer.transform(doc, null, PdfEncoding.getEncoder());
		String text = new String(transformer.transform(doc, null, PdfEncoding.getEncoder()).exportByteArray(), StandardCharsets.ISO_8859_1);
		// The unnamed TEXTFIELD is expected under the field name PDFOBJ after the second run too.
		assertTrue(text.contains("/T (PDFOBJ)"));
	}
}
