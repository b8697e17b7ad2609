/*
 * Minimal drawing-surface contract: point transformation with a sign argument, polygon filling and
 * text placement.
 */
package de.belterix.render.core;

import java.awt.geom.Point2D;

public interface Canvas {

    Point2D transform(Point2D p, int sign);

    boolean fill(Point2D[] polygon);

    void drawString(String t, Point2D p);

}
