package de.belterix.render.core;

import static org.junit.Assert.assertEquals;

import de.belterix.commons.genrenderer.GenericRendererObjectData;
import de.belterix.xml.DomCursor;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class BarcodeObjectTest {

    /** records the bars a barcode draws */
    static class Recorder implements RenderTarget {
        List<Point2D[]> bars = new ArrayList<Point2D[]>();
        Color color = Color.white, barColor;
        public Point2D transform(Point2D p, int sign) { return p; }
        public boolean drawPolyline(Point2D[] points) { return true; }
        public boolean fillPolygon(Point2D[] points) { bars.add(points); barColor = color; return true; }
        public void drawString(String t, Point2D p) { }
        public void setFont(Font f) { }
        public void setColor(Color c) { color = c; }
        public Color getColor() { return color; }
    }

    private static Recorder draw(String barcodeXml, double width) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(barcodeXml.getBytes("UTF-8")));
        BarcodeObject barcode = new BarcodeObject();
        barcode.configure(new DomCursor(doc, doc.getDocumentElement()));
        Recorder target = new Recorder();
        RenderingTrafo trafo = new RenderingTrafo(target, target);
        trafo.setState(new GenericRendererObjectData(0, 0, width, 10, 0, 0, 0));
        barcode.draw(trafo, null);
        return target;
    }

    @Test
    public void code39WrapsInStartStopAndAddsModulo43Checksum() {
        Code39Encoder encoder = new Code39Encoder(null);
        assertEquals("*AB*", encoder.encode("AB", false));
        assertEquals("*ABL*", encoder.encode("AB", true));
        assertEquals('0', encoder.checksumChar(""));
        // each character is 16 narrow modules wide, the last gap is dropped
        assertEquals(47.0, encoder.getWidth("A", false, 1.0), 0.0);
    }

    @Test
    public void drawsFiveBarsPerCharacterInBlackAndRestoresTheColor() throws Exception {
        Recorder target = draw("<BARCODE modwidth=\"0.2\">A1</BARCODE>", 100);
        assertEquals(4 * 5, target.bars.size());
        assertEquals(Color.black, target.barColor);
        assertEquals(Color.white, target.color);
        // the first bar of the start character '*' is narrow
        assertEquals(0.2, target.bars.get(0)[1].getX() - target.bars.get(0)[0].getX(), 1e-9);
    }

    @Test
    public void omitsBarcodeThatDoesNotFitOrIsEmpty() throws Exception {
        assertEquals(0, draw("<BARCODE modwidth=\"0.2\">A1</BARCODE>", 10).bars.size());
        assertEquals(0, draw("<BARCODE modwidth=\"0.2\"> </BARCODE>", 100).bars.size());
    }
}
