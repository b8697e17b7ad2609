package de.belterix.pdf.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.belterix.font.FontMapperFactory;
import de.belterix.xml.FormDocument;

import org.junit.Test;

/** a form turned into a PDF: interactive fields unless print-only, and a cross-reference table readers can use */
public class FormPdfGeneratorTest {

    private static final String FORM = "<CIRALI version=\"1.0\"><FORMINFO><PAGESIZE width=\"210\" height=\"297\"/></FORMINFO><OBJECTS>"
            + "<TEXT page=\"0\" x=\"10\" y=\"10\" width=\"120\" height=\"8\" fontsize=\"12\">Stra\u00dfe \u20ac</TEXT>"
            + "<TEXTFIELD name=\"Name\" page=\"0\" x=\"15\" y=\"30\" width=\"80\" height=\"7\">Meier</TEXTFIELD>"
            + "</OBJECTS></CIRALI>";

    private static String pdf(boolean printOnly) throws Exception {
        FormDocument doc = new FormDocument();
        assertTrue(doc.loadXmlString(FORM));
        FormPdfGenerator generator = new FormPdfGenerator();
        generator.setOption(FormPdfGenerator.OPT_FORM_TEXT, printOnly);
        byte[] bytes = generator.generateForm(doc, FontMapperFactory.getInstance(), WinAnsiEncoder.getInstance()).toBytes();
        return new String(bytes, PdfDocument.ENCODING);
    }

    @Test
    public void interactiveFieldsOnlyWhenNotPrintOnly() throws Exception {
        String interactive = pdf(false);
        assertTrue(interactive.startsWith("%PDF-1.4"));
        assertTrue(interactive.endsWith("%%EOF"));
        assertTrue(interactive.contains("(Name)"));
        assertTrue(interactive.contains("(Meier)"));
        assertFalse(pdf(true).contains("/FT /Tx"));
    }

    @Test
    public void crossReferenceTablePointsAtItsObjects() throws Exception {
        String pdf = pdf(false);
        int xref = pdf.lastIndexOf("xref\n0 ");
        int startxref = pdf.lastIndexOf("startxref\n");
        assertEquals(xref, Integer.parseInt(pdf.substring(startxref + 10, pdf.indexOf('\n', startxref + 10)).trim()));
        String[] head = pdf.substring(xref).split("\n");
        int count = Integer.parseInt(head[1].substring(2));
        assertEquals("0000000000 65535 f ", head[2]);
        for (int i = 1; i < count; i++) {
            String entry = head[2 + i];
            assertEquals(entry, 19, entry.length());
            int offset = Integer.parseInt(entry.substring(0, 10));
            assertTrue(entry, pdf.startsWith(i + " 0 obj", offset));
        }
    }
}
