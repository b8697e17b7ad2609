package de.belterix.pdf;

import de.belterix.commons.genrenderer.GenericRenderingInterface;
import de.belterix.util.DebugLog;
import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;

/**
 * Renders graphical elements into the content stream of a PDF page.
 */
public class PdfGraphicsRenderer implements GenericRenderingInterface {

    static DebugLog log = DebugLog.create("GenericRendererGraphicsPDF");
    PdfPage page; // page being rendered into
    double pageHeight; // and its page height
    /**
     * Scaling factor to convert from mm to points
     */
    static final double PT_PER_MM_SCALE = 2.84495d;

    public PdfGraphicsRenderer(PdfPage page, double pageHeight) {
        this.page = page;
        this.pageHeight = pageHeight;
    }

    /**
     * transforms the world point into a PDF point, with the y axis flipped
     */
    @Override
    public Point2D transformPos2Renderer(Point2D ptInWorldCordinates_MM, int page) {
        // The page argument is not used, and pageHeight must be in points. The y axis is flipped
        // because the PDF origin is at the bottom left: with pageHeight 842, y = 10 mm gives 842 -
        // 28.4495 = 813.55.
        double x = ptInWorldCordinates_MM.getX() * PdfGraphicsRenderer.PT_PER_MM_SCALE;
        double y = this.pageHeight - (ptInWorldCordinates_MM.getY() * PdfGraphicsRenderer.PT_PER_MM_SCALE);
        return new Point2D.Double(x, y);
    }

    /**
     * Draws a polyline. The coordinates are already transformed into page space.
     * @param aTransformedPoints
     * @return always false
     */
    @Override
    public boolean fillPolygon(Point2D[] aTransformedPoints) {
        // Points must already come from transformPos2Renderer; nothing is converted here.
        this.page.contents.strokePolygon(aTransformedPoints);
        return false;
    }

    /**
     * Text is not drawn.
     */
    @Override
    public void drawString(String strValue, Point2D posLB) {
    }

    @Override
    public Color getColor() {
        // Always null; callers must not rely on it.
        return null;
    }

    @Override
    public void setColor(Color newValue) {
        // A null color throws NullPointerException. The RGB components are passed on in their 0 to
        // 255 range.
        this.page.contents.setColor(newValue.getRed(), newValue.getGreen(), newValue.getBlue());
    }

    @Override
    public void setFont(Font newValue) {
        // not needed in this class
    }
}
// eof
