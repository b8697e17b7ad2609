package de.belterix.ulupinar4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.belterix.commons.pdf.PdfEncoding;
import de.belterix.commons.pdf.XmlToPdf;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlCursor;

/**
 * The report engine fills a frame template once per record, stretches a cell to its text,
 * stacks the frames down the page and renders them as a form document that prints as a PDF.
 */
public class ClusterTest {

	static final String TEMPLATE = "<CIRALI version=\"3.0\"><FORMINFO><PAGESIZE height=\"297\" width=\"210\"/><PAGESIGMA>1</PAGESIGMA></FORMINFO><OBJECTS>"
		+ "<FRAME name=\"ZEILE\" x=\"20\" y=\"20\" width=\"170\" height=\"10\" page=\"0\"/>"
		+ "<CELL name=\"NAME\" x=\"20\" y=\"20\" width=\"40\" height=\"10\" page=\"0\" fontface=\"Helvetica\" fontsize=\"10\">x</CELL>"
		+ "<TEXT x=\"110\" y=\"20\" width=\"60\" height=\"10\" page=\"0\" fontface=\"Helvetica\" fontsize=\"10\">Posten @NR@</TEXT>"
		+ "</OBJECTS></CIRALI>";

	@Test
	public void framesAreFilledStretchedStackedAndRendered() {
		CiraliXmlDocument src = new CiraliXmlDocument();
		assertTrue(src.parseString(TEMPLATE));
		Cluster cluster = new Cluster();
		Frame template = cluster.createFrame("ZEILE", src);
		String[] names = { "Kurz", "Ein sehr langer Name, der in der schmalen Zelle auf mehrere Zeilen umbrechen muss" };
		for (int i = 0; i < names.length; i++) {
			final String name = names[i];
			Frame row = template.inflate(var -> "NAME".equals(var) ? name : null, null);
			row.replaceVar("NR", "" + (i + 1));
			cluster.addFrame(row);
		}
		CiraliXmlDocument doc = cluster.render();

		XmlCursor first = doc.locateName("NAME");
		assertEquals("Kurz", first.getValue(""));
		assertEquals(10.0, first.getDoubleAttribute("height", 0), 0.001);
		XmlCursor posten2 = doc.locateFirstObject();
		while (!"Posten 2".equals(posten2.getValue(""))) posten2.nextSibling();
		XmlCursor posten1 = doc.locateFirstObject();
		while (!"Posten 1".equals(posten1.getValue(""))) posten1.nextSibling();
		assertEquals(10.0, posten2.getDoubleAttribute("y", 0) - posten1.getDoubleAttribute("y", 0), 0.001);

		String pdf = new String(new XmlToPdf().transform(doc, null, PdfEncoding.getEncoder()).exportByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
		assertTrue(pdf.contains("(Posten) Tj"));
		assertTrue(pdf.contains("(umbrechen) Tj"));
	}
}
