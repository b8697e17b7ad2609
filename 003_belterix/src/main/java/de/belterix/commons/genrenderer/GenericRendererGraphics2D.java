/*
 * Implements the full renderer on a Graphics2D. World points in millimetres are scaled by the zoom
 * factor times PICAPERINCH over Definer.MM_PER_INCH. Each page is shifted down by its index times
 * the page height, so pages stack in one continuous space, and the printer subclass drops that
 * shift. Points get +0.5 so that the int casts in the polygon methods round.
 */
package de.belterix.commons.genrenderer;

import de.belterix.commons.core.Logger;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public class GenericRendererGraphics2D implements GenericRenderingInterface
{
	static Logger logger = Logger.getLogger("GenericRendererGraphics2D");
	static final double PICAPERINCH = 72.2617354;
	Graphics2D m_g;
	double m_zoomFactor;
	double getWorldSpace_PageHeight_mm;
	
	public GenericRendererGraphics2D( Graphics2D g, double zoomFactor, double getWorldSpace_PageHeight_mm)
	{
		this.m_g = g;
		this.m_zoomFactor = zoomFactor;
		this.getWorldSpace_PageHeight_mm = getWorldSpace_PageHeight_mm;
	}

	/**
	 * Pages stack vertically: page 2 with a 297 mm page height adds 594 mm to y before scaling.
	 */
	public double considerPageOffset(double ph, double pageIdx)
	{
		return (ph * pageIdx);
	}
	
  public Point2D transformPos2Renderer(Point2D ptInWorldCordinates_MM, int page)
  {
		double worldX = ptInWorldCordinates_MM.getX();
		double worldY = ptInWorldCordinates_MM.getY();
		double uLeft, uiLeft, uTop, uiTop;
		uLeft = worldX*m_zoomFactor*PICAPERINCH/Definer.MM_PER_INCH;
		// The later int cast truncates toward zero, so the added 0.5 rounds only non-negative
		// coordinates.
		uiLeft = uLeft+0.5;
		uTop = (considerPageOffset(this.getWorldSpace_PageHeight_mm, page) + worldY)*m_zoomFactor*PICAPERINCH/Definer.MM_PER_INCH;
		uiTop = uTop+0.5;
		return new Point2D.Double(uiLeft, uiTop);
  }

  
  /**
   * Connects the points as a polyline; null or empty input draws nothing and still returns true.
   */
  public boolean drawPolygon(Point2D[] aTransformedPoints)
  {
    if ((null == aTransformedPoints)||(0==aTransformedPoints.length))
    { return true; }
		int x[] = new int[aTransformedPoints.length];
		int y[] = new int[aTransformedPoints.length];
    for(int i=0; i<aTransformedPoints.length; i++)
    {
    	x[i] =(int) aTransformedPoints[i].getX();
    	y[i] =(int) aTransformedPoints[i].getY();
    }
  	m_g.drawPolyline(x, y, aTransformedPoints.length);
    return true;
  }
	public boolean fillPolygon(Point2D[] aTransformedPoints)
	{
    if ((null == aTransformedPoints)||(0==aTransformedPoints.length))
    { return true; }
		int x[] = new int[aTransformedPoints.length];
		int y[] = new int[aTransformedPoints.length];
    for(int i=0; i<aTransformedPoints.length; i++)
    {
    	// The points from transform already carry the +0.5, so the cast rounds them.
    	x[i] = (int) aTransformedPoints[i].getX();
    	y[i] = (int) aTransformedPoints[i].getY();
    }
  	m_g.fillPolygon(x, y, aTransformedPoints.length);
    return true;
	}
  public void drawString(String strValue, Point2D pos)
  {
  	// Graphics2D puts the start of the string's baseline at pos, which arrives already
  	// transformed.
  	m_g.drawString(strValue, (float)pos.getX(), (float)pos.getY());
  }

	public Color getColor() { return this.m_g.getColor(); }
	public void setColor(Color newValue) { this.m_g.setColor(newValue); }
	public void setFont(Font newValue) { this.m_g.setFont(newValue); }
}
