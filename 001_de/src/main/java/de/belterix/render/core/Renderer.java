package de.belterix.render.core;

import java.awt.geom.Point2D;

/** a drawing surface: converts world positions (millimetres) to device positions and draws there. */
public interface Renderer {
	/** converts a position in millimetres to device coordinates; sign selects the vertical offset (the page). */
	public Point2D transform(Point2D p, int sign);
	public boolean fillPolygon(Point2D[] points);
	public void drawString(String t, Point2D p);
}
