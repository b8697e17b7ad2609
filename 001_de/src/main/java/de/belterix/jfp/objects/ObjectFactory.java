/*
 * Appends a new object node under the document's OBJECTS element for three object types (text
 * area, info and line), fills in page, coordinates and type-specific defaults, and returns a
 * cursor on the new node. The variant number adds extras only for its matching type: 1 for text
 * areas, 2 for info and 3 for lines; other values are ignored. A single shared instance is created
 * lazily by getInstance.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.genrenderer.Location;
import de.belterix.util2.Reporter;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.interfaces.JfpObjectsFactoryInterface;
import de.belterix.jfp.interfaces.JfpObjectsReaderWriterInterface;

import java.awt.Color;

class ObjectFactory implements JfpObjectsFactoryInterface {

    Reporter logger = Reporter.create(ObjectFactory.class.getName());

    static ObjectFactory instance;

    public static ObjectFactory getInstance() {
        if(null == instance) {
            instance = new ObjectFactory();
        }
        return instance;
    }

    /**
     * Type names match case-insensitively, and each later branch runs only while result is still
     * null, so at most one node is added. Unknown types are logged and give null without adding a
     * node. For example, strLINE with variant 3 and seite 2 gives a LINE child with page=2, the
     * coordinate attributes and hidden=true.
     */
    public XmlCursor create(final XmlDocument document, final String objectType, final String name, final int variant, final int seite, final Location coords) {
        XmlCursor result = null;
        XmlCursor dc;

        if (null == result && objectType.equalsIgnoreCase(JfpObjectsReaderWriterInterface.strTEXTAREA)) {
            dc = document.locate("OBJECTS");
            result = dc = dc.addChild(objectType, name);
            dc.setAttribute("page", seite);
            coords.xmlWriteAttributes(dc);
            dc.setAttribute("view", true);
            dc.setAttribute("print", true);
            dc.setAttribute("hidden", false);
            dc.setAttribute("tab", true);
            dc.setAttribute("active", true);

            // The default text area font is 12-point Helvetica in black, without bold, italic or
            // underline.
            CiraliFont s = new CiraliFont();
            s.face = "Helvetica";
            s.size = 12.0;
            s.blue = 0;
            s.green = 0x00;
            s.red = 0x00;
            s.underline = false;
            s.italic = false;
            s.bold = false;
            s.xmlWriteAttributes(dc);
            dc.setAttribute("fsbase", 12);
            dc.setAttribute("fsmin",  7);
            dc.setAttribute("lineheight",  0.85);
            dc.setAttribute("ignorelines", true);

            // Variant 1 gives an orange background (255, 200, 0) and marks the field as
            // customizable.
            if (1 == variant) {
                Color backC = Color.ORANGE;
                dc.setAttribute("red", backC.getRed());
                dc.setAttribute("green", backC.getGreen());
                dc.setAttribute("blue", backC.getBlue());
                dc.setAttribute("customizable", true);
            }
        }

        if (null == result && objectType.equalsIgnoreCase(JfpObjectsReaderWriterInterface.strINFO)) {
            dc = document.locate("OBJECTS");
            result = dc = dc.addChild(objectType, name);
            dc.setAttribute("page", seite);
            coords.xmlWriteAttributes(dc);
            if (2 == variant) {
                dc.setAttribute("customizable", true);
            }
        }

        if (null == result && objectType.equalsIgnoreCase(JfpObjectsReaderWriterInterface.strLINE)) {
            dc = document.locate("OBJECTS");
            result = dc = dc.addChild(objectType, name);
            dc.setAttribute("page", seite);
            coords.xmlWriteAttributes(dc);
            if (3 == variant) {
                dc.setAttribute("hidden", true);
            }
        }

        if (null == result) {
            logger.error("create - can not create objects of type: " + objectType);
        }
        return result;
    }
}
