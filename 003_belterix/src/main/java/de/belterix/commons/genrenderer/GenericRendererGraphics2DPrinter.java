/*
 * Renders like GenericRendererGraphics2D but puts every page at the same origin, because
 * considerPageOffset returns 0 for any page index.
 */
package de.belterix.commons.genrenderer;

import java.awt.Graphics2D;

public class GenericRendererGraphics2DPrinter extends GenericRendererGraphics2D
{
	public GenericRendererGraphics2DPrinter(Graphics2D g, double zoomFactor, double getWorldSpace_PageHeight__mm)
	{ super(g, zoomFactor, getWorldSpace_PageHeight__mm); }

	public double considerPageOffset(double ph, double pageIdx)
	{ return 0.; }
}
