package de.belterix.jfp.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.belterix.xml.DomCursor;
import de.belterix.xml.FormDocument;

import org.junit.Test;

/** 001's page copy (no 003 twin): only the objects of the asked page are taken, and they are renumbered to page 0. */
public class PageObjectMoverTest {

    @Test
    public void extractPageKeepsOnlyThatPageAndRenumbersItToZero() {
        FormDocument source = new FormDocument();
        assertTrue(source.loadXmlString("<CIRALI><OBJECTS>"
                + "<TEXTFIELD name=\"a\" page=\"0\" x=\"1\"/>"
                + "<TEXTFIELD name=\"b\" page=\"1\" x=\"2\"/>"
                + "<CHECKBOX name=\"c\" page=\"1\" x=\"3\"/>"
                + "<TEXTFIELD name=\"d\"/>"
                + "</OBJECTS></CIRALI>"));

        PageObjectMover mover = new PageObjectMover();
        assertTrue(mover.extractPage("OBJECTS", 1, source));
        assertTrue(mover.finished);

        DomCursor objects = mover.findNode("OBJECTS");
        objects.moveToFirstChild();
        StringBuilder names = new StringBuilder();
        while (objects.hasElement()) {
            names.append(objects.getAttribute("name", "?"));
            assertEquals(0, objects.getAttribute("page", -1));
            objects.moveToNextSibling();
        }
        assertEquals("bc", names.toString());
    }
}
