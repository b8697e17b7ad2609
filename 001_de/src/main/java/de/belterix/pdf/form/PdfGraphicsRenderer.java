/*
 * Adapts a RenderTarget to one PdfPage. Polygon fills and colour changes are appended to the
 * page's content stream, and transform scales points to page units with the y axis flipped.
 */
package de.belterix.pdf.form;

import de.belterix.render.core.RenderTarget;
import de.belterix.util2.Reporter;
import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;

public class PdfGraphicsRenderer implements RenderTarget {

	static Reporter LOG = Reporter.create("GenericRendererGraphicsPDF");
	
	PdfPage page;
	double pageHeight;
	
	static final double POINTS_PER_MM = 2.84495;
	
	public PdfGraphicsRenderer(PdfPage page, double pageHeight) {
		this.page = page;
		this.pageHeight = pageHeight;
	}
	
	/** Scales a point to page units with the y axis flipped. */
	public Point2D transform(Point2D source, int length) {
		// For example, with pageHeight 842, the point (10, 20) maps to (28.4495, 842 − 56.899 =
		// 785.101).
		return new Point2D.Double(source.getX()*POINTS_PER_MM, pageHeight-source.getY()*POINTS_PER_MM);
	}
	
	public boolean fillPolygon(Point2D[] path) {
		
		page.contents.drawPolygon(path);
		
		return false;
	}

	public void drawString(String string, Point2D location) {
	}

	public void setFont(Font newFont) {
	}

	public Color getColor() {
		return null;
	}

	public void setColor(Color newColor) {
		// The 0–255 integer components pass through unchanged, and newColor must not be null
		// because its components are read directly.
		page.contents.setRgb(newColor.getRed(), newColor.getGreen(), newColor.getBlue());
	}

}
