/*
 * Renders through a Java2D Graphics2D, converting millimetre coordinates to device pixels at a
 * given resolution and shifting y by an offset. transform does the conversion. fillPolygon and
 * drawPolyline cast their points to int without transforming them. The color and font calls pass
 * straight through to the Graphics2D.
 */
package de.belterix.render.core;

import de.belterix.util2.Reporter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public class Graphics2DRenderer implements RenderTarget {

    static Reporter logger = Reporter.create("GenericRendererGraphics2D");

    static final double TEX_POINTS_PER_INCH =  72.2617354;

    Graphics2D graphics;

    double resolution;

    double offsetY;

    public Graphics2DRenderer(Graphics2D p_graphics2D, double p_resolution, double p_offsetY) {
        this.graphics = p_graphics2D;
        this.resolution = p_resolution;
        this.offsetY = p_offsetY;
    }

    /**
     * Hook for transform's y offset term. Subclasses can override it to change how offsetY and
     * sign combine.
     */
    public double multiply(double x, double y) {
        return x * y;
    }

    /**
     * Scales millimetres by the resolution times points per inch over millimetres per inch, then
     * adds 0.5 so that the later int cast rounds non-negative values. With resolution 1, x 25.4
     * maps to about 72.76 and is drawn at 72. sign scales offsetY before it is added to y.
     */
    @Override
    public Point2D transform(Point2D p, int sign) {
        double px = p.getX();
        double py = p.getY();
        double qx = (px) * this.resolution * TEX_POINTS_PER_INCH / BarcodeConstants.MM_PER_INCH + 0.5;
        double qy = (py + multiply(this.offsetY, sign)) * this.resolution * TEX_POINTS_PER_INCH / BarcodeConstants.MM_PER_INCH + 0.5;
        return new Point2D.Double(qx, qy);
    }

    public boolean drawPolyline(Point2D[] points) {
        // Null or empty input draws nothing and still reports success.
        if (null == points || 0 == points.length) return true;
        final int[] xs = new int[points.length], ys = new int[points.length];
        for (int i = 0; i < points.length; i++) {
            xs[i] = (int)points[i].getX();
            ys[i] = (int)points[i].getY();
        }
        graphics.drawPolyline(xs, ys, points.length);
        return true;
    }

    @Override
    public boolean fillPolygon(Point2D[] points) {
        if (null == points || 0 == points.length) return true;
        final int[] xs = new int[points.length], ys = new int[points.length];
        for (int i = 0; i < points.length; i++) {
            //note: round/adjust after upscaling
            xs[i] = (int)points[i].getX();
            ys[i] = (int)points[i].getY();
        }
        graphics.fillPolygon(xs, ys, points.length);
        return true;
    }

    @Override
    public void drawString(String t, Point2D p) {
        graphics.drawString(t, (float)p.getX(), (float)p.getY());
    }

    @Override
    public Color getColor() {
        return graphics.getColor();
    }

    @Override
    public void setColor(Color c) {
        graphics.setColor(c);
    }

    @Override
    public void setFont(Font f) {
        graphics.setFont(f);
    }
}
