package de.belterix.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.belterix.commons.genrenderer.GenericRenderingInterface;
import de.belterix.xml.XmlDocument2;
import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import org.junit.Test;

public class BarcodeTest {

	/** Counts the bars a barcode draws. */
	static class BarCounter implements GenericRenderingInterface {
		int bars = 0;
		Color color = Color.black;

		public Point2D transformPos2Renderer(Point2D p, int page) { return p; }
		public boolean fillPolygon(Point2D[] points) { bars++; return true; }
		public void drawString(String s, Point2D pos) { }
		public Color getColor() { return color; }
		public void setColor(Color c) { color = c; }
		public void setFont(Font f) { }
	}

	private static Barcode configured(String xml) {
		XmlDocument2 doc = new XmlDocument2();
		assertTrue(doc.parseString(xml));
		Barcode barcode = new Barcode();
		barcode.configure(doc.getCursor());
		return barcode;
	}

	@Test
	public void code39WrapsStartStopAndAddsModulo43CheckDigit() {
		Barcode barcode = configured("<BARCODE x=\"0\" y=\"0\" width=\"100\" height=\"20\" type=\"code39\">AB</BARCODE>");
		assertEquals("*AB*", barcode.encoder.encode(barcode.data, false));
		assertEquals("*ABL*", barcode.encoder.encode(barcode.data, true));
	}

	@Test
	public void drawsFiveBarsPerCharacterInsideTheBox() {
		Barcode barcode = configured("<BARCODE x=\"0\" y=\"0\" width=\"100\" height=\"20\" modwidth=\"0.2\">A</BARCODE>");
		BarCounter out = new BarCounter();
		RenderingTransform g = new RenderingTransform(out, out);
		g.setPlacement(new Placement(0, 0, 100, 20, 0, 0, Placement.ORIENTATION_0));
		barcode.draw(g, null);
		assertEquals(15, out.bars);

		BarCounter tooSmall = new BarCounter();
		RenderingTransform g2 = new RenderingTransform(tooSmall, tooSmall);
		g2.setPlacement(new Placement(0, 0, 5, 20, 0, 0, Placement.ORIENTATION_0));
		barcode.draw(g2, null);
		assertEquals(0, tooSmall.bars);
	}
}
