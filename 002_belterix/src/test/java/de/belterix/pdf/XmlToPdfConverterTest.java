package de.belterix.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.belterix.xml.XmlDocument2;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

public class XmlToPdfConverterTest {

	@Test
	public void writesPdfWhoseXrefOffsetsPointAtTheirObjects() throws Exception {
		XmlDocument2 form = new XmlDocument2();
		assertTrue(form.parseString("<FORM><FORMINFO><FORMSERVER><FORMNAME>Antrag</FORMNAME></FORMSERVER></FORMINFO>"
				+ "<OBJECTS><TEXT page=\"0\" x=\"10\" y=\"10\" width=\"80\" height=\"10\">Hallo Welt</TEXT></OBJECTS></FORM>"));

		PdfDocument pdf = new XmlToPdfConverter().createPdf(form, null, WinAnsiEncoder.getInstance());
		String out = new String(pdf.toBytes(), PdfDocument.CHARSET);

		assertTrue(out.startsWith("%PDF-1.4"));
		assertTrue(out.endsWith("%%EOF"));
		assertTrue(out.contains("(Antrag)"));
		assertTrue(out.contains("Hallo"));
		assertFalse("no reference to object 0", out.contains(" 0 0 R"));

		Matcher start = Pattern.compile("startxref\n(\\d+)\n%%EOF$").matcher(out);
		assertTrue(start.find());
		int xref = Integer.parseInt(start.group(1));
		assertTrue(out.startsWith("xref", xref));

		Matcher entry = Pattern.compile("(\\d{10}) 00000 n").matcher(out.substring(xref));
		int objects = 0;
		while (entry.find()) {
			objects++;
			int offset = Integer.parseInt(entry.group(1));
			assertEquals(objects + " 0 obj", out.substring(offset, offset + (objects + " 0 obj").length()));
		}
		assertTrue(objects > 3);
	}
}
