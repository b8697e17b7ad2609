/*
 * Lets GenericRendererTrafo map a page's world points to device points and draw with them.
 */
package de.belterix.commons.genrenderer;

import java.awt.geom.Point2D;

public interface GenericRenderingInterfaceDrawingSubset
{
	public Point2D transformPos2Renderer(Point2D ptInWorldCordinates_MM, int page);

	public boolean fillPolygon(Point2D[] aPatchPoints);
	public void drawString(String strValue, Point2D pos);
}
