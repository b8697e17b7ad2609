/*
 * Draws barcode and matrix-code objects onto an in-memory image through the Graphics2D renderer,
 * then decodes the picture with ZXing to check the encoded text. Each drawing test builds an
 * object from one XML element, opens an object frame on the transform from the object's location
 * bounds, and lets the object paint itself. A third test checks the symbol dimensions a DataMatrix
 * generator chooses for a preferred format.
 */
package de.belterix.commons.genrenderer;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlCursor;

/**
 * Barcode and matrix code objects drawn through the Graphics2D renderer as the form paints
 * them (zoom 3), then read back from the picture.
 */
public class CodeRenderingTest {

	private static XmlCursor element(String xml) {
		CiraliXmlDocument d = new CiraliXmlDocument();
		d.parseString(xml);
		return d.getCursor();
	}

	private static String read(BufferedImage img) throws Exception {
		int w = img.getWidth(), h = img.getHeight();
		int[] px = img.getRGB(0, 0, w, h, null, 0, w);
		// Turns the image's RGB pixels into a luminance source; decode throws if no code is found,
		// which fails the test.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
	}

	private static GenericRendererTrafo canvas(BufferedImage img) {
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		// A white background so the dark modules stand out for the reader.
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		GenericRendererGraphics2D g2 = new GenericRendererGraphics2D(g, 3.0, 297);
		return new GenericRendererTrafo(g2, g2);
	}

	@Test
	public void code39BarcodeReadsBack() throws Exception {
		BufferedImage img = new BufferedImage(800, 200, BufferedImage.TYPE_INT_RGB);
		GenericRendererTrafo t = canvas(img);
		GenericObjectBarcode bc = new GenericObjectBarcode();
		bc.prvsetup(element("<BARCODE x=\"5\" y=\"5\" width=\"70\" height=\"12\" modwidth=\"0.3\">ABC-123</BARCODE>"));
		// The object's location bounds are handed to the transform before the object draws into
		// it.
		t.beginObject(new GenericRendererObjectData(bc.loc.wLeft, bc.loc.wTop, bc.loc.wRight, bc.loc.wBottom, 0, 0, 0));
		bc.update_Object(t, null);
		assertEquals("ABC-123", read(img));
	}

	@Test
	public void matrixCodeReadsBackWithTildeEscapes() throws Exception {
		BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		GenericRendererTrafo t = canvas(img);
		GenericObjectMatrixcode mc = new GenericObjectMatrixcode();
		mc.prvsetup(element("<MATRIXCODE x=\"5\" y=\"5\" width=\"30\" height=\"30\" cellwidth=\"1\" escapetilde=\"true\">Gr\u00fc\u00dfe ~d065 Test</MATRIXCODE>"));
		// The matrix is generated before its location is read and before it is drawn.
		mc.generateMatrix();
		Location l = mc.getLocation();
		t.beginObject(new GenericRendererObjectData(l.wLeft, l.wTop, l.wRight, l.wBottom, 0, 0, 0));
		mc.update_Object(t);
		// With escapetilde set, ~d065 is expected to read back as 'A', while the umlauts and ß
		// pass through unchanged.
		assertEquals("Gr\u00fc\u00dfe A Test", read(img));
	}

	@Test
	public void preferredFormatSetsTheSymbolSize() {
		GenericRDataMatrix m = new GenericRDataMatrix();
		m.code = "AB";
		m.preferredFormat = 7;
		// The same two-character code is expected to give a 24-long matrix with one preferred
		// format and 18 columns by 8 rows with another.
		assertEquals(24, m.getMatrix().length);
		m.preferredFormat = 24;
		m.getMatrix();
		assertEquals(18, m.getCols());
		assertEquals(8, m.getRows());
	}
}
