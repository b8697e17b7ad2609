package de.belterix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import de.belterix.commons.fontcreation.Fjd_Fontcreator_Standard_Singleton;
import de.belterix.xml.FormDocument2;
import de.belterix.xml.XmlCursor2;
import de.belterix.xml.XmlDocument2;

/**
 * A controller document names a frame of a form template twice: each copy is filled from the
 * tag's values, a cell stretches to its wrapped text, the frames are stacked below the top margin
 * and the result is a form document.
 */
public class DocumentEngineTest {

	static final String TEMPLATE = "<CIRALI version=\"3.0\"><FORMINFO><PAGESIZE height=\"297\" width=\"210\"/></FORMINFO><OBJECTS>"
		+ "<FRAME name=\"ZEILE\" x=\"20\" y=\"50\" width=\"170\" height=\"10\" page=\"0\"/>"
		+ "<CELL name=\"NAME\" x=\"20\" y=\"50\" width=\"40\" height=\"10\" page=\"0\" fontface=\"Helvetica\" fontsize=\"10\">x</CELL>"
		+ "<TEXT x=\"110\" y=\"50\" width=\"60\" height=\"10\" page=\"0\" fontface=\"Helvetica\" fontsize=\"10\">Posten @NR@</TEXT>"
		+ "</OBJECTS></CIRALI>";

	XmlCursor2 find(FormDocument2 doc, String text) {
		XmlCursor2 c = doc.firstObject();
		while (c.exists() && !text.equals(c.getText(""))) c.nextElement();
		assertTrue(text, c.exists());
		return c;
	}

	@Test
	public void framesAreFilledStretchedAndStacked() throws Exception {
		File template = File.createTempFile("vorlage", ".xml");
		Files.write(template.toPath(), TEMPLATE.getBytes(StandardCharsets.UTF_8));
		String lang = "Ein sehr langer Name, der in der schmalen Zelle auf mehrere Zeilen umbrechen muss";
		XmlDocument2 controller = new XmlDocument2();
		assertTrue(controller.parseString("<report><pageformat tmargin=\"20\" lmargin=\"20\"/>"
			+ "<frame file=\"" + template.getPath() + "\" framename=\"ZEILE\"><NAME>Kurz</NAME></frame>"
			+ "<frame file=\"" + template.getPath() + "\" framename=\"ZEILE\"><NAME>" + lang + "</NAME></frame></report>"));
		ParameterTable global = new ParameterTable();
		global.set("NR", "7");

		DocumentEngine engine = new DocumentEngine(Fjd_Fontcreator_Standard_Singleton.getSingleton());
		assertTrue(engine.process(controller, global));
		FormDocument2 doc = engine.getDocument();
		template.delete();

		assertEquals(1, engine.getPageCount());
		assertEquals("CIRALI", doc.getCursor().getName());
		assertEquals(210.0, doc.cursorAt("FORMINFO.PAGESIZE").getDoubleAttribute("width", 0), 0.001);
		XmlCursor2 kurz = find(doc, "Kurz");
		assertEquals(20.0, kurz.getDoubleAttribute("x", 0), 0.001);
		assertEquals(20.0, kurz.getDoubleAttribute("y", 0), 0.001);
		assertEquals(10.0, kurz.getDoubleAttribute("height", 0), 0.001);
		XmlCursor2 langCell = find(doc, lang);
		assertEquals(30.0, langCell.getDoubleAttribute("y", 0), 0.001);
		assertTrue(langCell.getDoubleAttribute("height", 0) > 10.0);
		// the second "Posten 7" belongs to the stretched frame and grows with its cell
		XmlCursor2 posten = find(doc, "Posten 7");
		assertEquals(110.0, posten.getDoubleAttribute("x", 0), 0.001);
		posten.nextElement();
		while (!"Posten 7".equals(posten.getText(""))) posten.nextElement();
		assertEquals(30.0, posten.getDoubleAttribute("y", 0), 0.001);
		assertEquals(langCell.getDoubleAttribute("height", 0), posten.getDoubleAttribute("height", 0), 0.001);
	}
}
