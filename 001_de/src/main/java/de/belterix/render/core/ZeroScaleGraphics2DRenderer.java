/*
 * Graphics2DRenderer whose multiply returns zero, so transform never adds the y offset, whatever
 * the sign.
 */
package de.belterix.render.core;

import java.awt.Graphics2D;

public class ZeroScaleGraphics2DRenderer extends Graphics2DRenderer {

    public ZeroScaleGraphics2DRenderer(Graphics2D p_graphics2D, double p_resolution, double p_offsetY) {
        super(p_graphics2D, p_resolution, p_offsetY);
    }

    @Override
    public double multiply(double x, double y) {
        return 0.0;
    }
}
