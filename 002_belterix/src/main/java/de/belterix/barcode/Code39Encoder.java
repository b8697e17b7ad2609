package de.belterix.barcode;

import de.belterix.commons.genrenderer.GenericBarcode39;
import de.belterix.commons.genrenderer.GenericFontDataInterface;
import de.belterix.commons.genrenderer.GenericRendererTrafo;

import java.awt.geom.Point2D;

/**
 * Code-39-Kodierung des Barcode-Objekts. Zeichentabelle, Pruefziffer, Breiten und Balkenmuster
 * liefert der GenericBarcode39 des Programms; gezeichnet wird ueber die RenderingTransform.
 */
class Code39Encoder {
	private final GenericBarcode39 code39 = new GenericBarcode39();

	Code39Encoder(Barcode owner) {
	}

	/** Start- und Stoppzeichen '*' um den Text, auf Wunsch mit Modulo-43-Pruefziffer davor. */
	String encode(String data, boolean useChecksum) {
		return code39.getBruttoText(data, useChecksum);
	}

	double encodedWidth(String data, boolean useChecksum, double moduleWidth) {
		return code39.GetWidth(data, useChecksum, moduleWidth);
	}

	/** Breite eines breiten Elements in Modulen. */
	double getSpaceWidth() {
		return code39.GetWidthFactor();
	}

	void draw(final RenderingTransform g, char c, GenericFontDataInterface font, double x, double yt, double height,
			double moduleWidth) {
		code39.paintCharAsBarcode(new GenericRendererTrafo(null, null) {
			public boolean fillRect(Point2D leftTop, Point2D rightBottom) {
				return g.drawRectangle(leftTop, rightBottom);
			}

			public boolean drawString(String text, double x_world_MM, double y_world_MM) {
				return g.drawString(text, x_world_MM, y_world_MM);
			}
		}, c, font, x, yt, height, moduleWidth);
	}
}
