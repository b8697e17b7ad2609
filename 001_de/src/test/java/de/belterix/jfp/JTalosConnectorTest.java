package de.belterix.jfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** remote control of the main window: open a form, type into a field, read the value and the flags back */
public class JTalosConnectorTest {

    @Test
    public void opensFormTypesAndReadsBack() throws Exception {
        String form = new File(getClass().getResource("jtalos.xml").toURI()).getAbsolutePath();
        JTalosConnector jtalos = new JTalosConnector();
        jtalos.connect(form);
        try {
            // a mandatory field is reported as such only while it is empty
            assertTrue(jtalos.getMustFillState("Name", false));
            assertFalse(jtalos.getMustFillState("Ort", true));
            assertTrue(jtalos.setFocus("Name"));
            jtalos.type("Abc12");
            assertEquals("Abc12", jtalos.getValue("Name", "?"));
            assertFalse(jtalos.getMustFillState("Name", true));
            assertTrue(jtalos.getVisibleState("Ort", false));
            assertEquals("fallback", jtalos.getValue("Unbekannt", "fallback"));
            assertTrue(jtalos.setValue("Ort", "Bremen"));
            assertEquals("Bremen", jtalos.getValue("Ort", "?"));
        } finally {
            jtalos.disconnect();
        }
    }
}
