/*
 * Places one object's drawing into the renderer. beginObject sets the current
 * GenericRendererObjectData, drawing calls map object-local points through an affine transform
 * built from its box and angle and then through the renderer's page transform, and endObject
 * clears the object. The local frame has x from 0 to the unrotated width and y from minus the
 * height to 0. Without a prior beginObject, the transform and size are null and fillRect returns
 * false.
 */
package de.belterix.commons.genrenderer;

import de.belterix.commons.core.Logger;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

public class GenericRendererTrafo
{
	static Logger logger = Logger.getLogger("GenericRenderingTrafo");
	GenericRendererObjectData m_ObjectData = null;
	private GenericRenderingInterfaceDrawingSubset m_renderer = null;
	public GenericRenderingInterfaceResourceSubset m_resources = null;
	AffineTransform m_at = null;
	
	/**
	 * Angles up to 0.2 in absolute value, in degrees as used with PI/180, count as no rotation.
	 */
	final double THRESHOLD_ANGLE = 0.2;
	
	public GenericRendererTrafo(GenericRenderingInterfaceDrawingSubset renderer, GenericRenderingInterfaceResourceSubset resources)
	{
		super();
		this.m_renderer = renderer;
		this.m_resources = resources;
	}

	public void beginObject(GenericRendererObjectData objectdata)
	{
		this.m_ObjectData = objectdata;
		this.m_at = null;
	}
	public void endObject()
	{
		this.m_ObjectData = null;
	}
	
	public java.awt.geom.AffineTransform getTransformation()
	{
		if (null == this.m_renderer) { return null; }
		if (null == this.m_ObjectData) { return null; }
		double angle = this.m_ObjectData.angle;
		// Built on first use and kept in m_at until the next beginObject.
		if (null == this.m_at)
		{
			this.m_at = new AffineTransform();
			Point2D ptDim = this.getSizeWithoutRotation();
			// Rotated, a point is moved by (0, h), rotated by 360 minus angle degrees, then moved
			// to (wLeft, wBottom), so local (0, -h) lands on the box's left-bottom corner;
			// unrotated, a move to (wLeft, wTop + h) puts local (0, -h) on the left-top corner.
			if (Math.abs(angle) > this.THRESHOLD_ANGLE)
			{
				AffineTransform atTranslate2 = AffineTransform.getTranslateInstance(this.m_ObjectData.wLeft,this.m_ObjectData.wBottom);
				this.m_at.concatenate(atTranslate2);
				AffineTransform atRotate = AffineTransform.getRotateInstance((360-angle)*Math.PI/180, 0, 0);
				this.m_at.concatenate(atRotate);
				AffineTransform atTranslate= AffineTransform.getTranslateInstance(0, ptDim.getY());
				this.m_at.concatenate(atTranslate);
			}
			else
			{
				AffineTransform atTranslate2 = AffineTransform.getTranslateInstance(this.m_ObjectData.wLeft, this.m_ObjectData.wTop + ptDim.getY());
				this.m_at.concatenate(atTranslate2);
			}
		}
		return this.m_at;
	}
	public boolean drawString(String strValue, double x_world_MM, double y_world_MM)
	{
		if ((null == strValue)||(0 == strValue.length()))
		{
			logger.debug("ignoring drawString call upon empty string-object");
			return true;
		}
		// Text skips the affine transform and gets only the page transform, and the page index
		// comes from the current object data, so beginObject must come first.
		Point2D userPos = this.m_renderer.transformPos2Renderer(new Point2D.Double(x_world_MM, y_world_MM), this.m_ObjectData.ZeroBasedPageIndex);
		m_renderer.drawString(strValue, userPos);
		return true;
	}
	public boolean fillRect(Point2D leftTopWorld, Point2D RightBottomWorld)
	{
		AffineTransform at = this.getTransformation();
		if (null == at)
		{
			logger.error("Programming Error detected in GenericRenderingTrafo");
			return false;
		}
		Point2D[] aPoints = new Point2D[4];
		
		// Each corner is transformed separately, so under rotation the rectangle arrives as a
		// rotated quadrilateral.
		aPoints[0] = this.m_renderer.transformPos2Renderer(at.transform(leftTopWorld, null), this.m_ObjectData.ZeroBasedPageIndex);
		aPoints[1] = this.m_renderer.transformPos2Renderer(at.transform(new Point2D.Double(RightBottomWorld.getX(),leftTopWorld.getY()), null), this.m_ObjectData.ZeroBasedPageIndex);
		aPoints[2] = this.m_renderer.transformPos2Renderer(at.transform(RightBottomWorld, null), this.m_ObjectData.ZeroBasedPageIndex);
		aPoints[3] = this.m_renderer.transformPos2Renderer(at.transform(new Point2D.Double(leftTopWorld.getX(),RightBottomWorld.getY()), null), this.m_ObjectData.ZeroBasedPageIndex);
		this.m_renderer.fillPolygon(aPoints);
		return true;
	}
	public Point2D getSizeWithoutRotation()
	{
		if (null == this.m_renderer) { return null; }
		if (null == this.m_ObjectData) { return null; }
		Point2D ptCorner = new Point2D.Double(Math.abs(this.m_ObjectData.wRight-this.m_ObjectData.wLeft), Math.abs(this.m_ObjectData.wTop-this.m_ObjectData.wBottom));
		try
		{
			double angle = this.m_ObjectData.angle;
			AffineTransform at = new AffineTransform();
			if (Math.abs(angle) > this.THRESHOLD_ANGLE)
			{
				AffineTransform atRotate = AffineTransform.getRotateInstance((360-angle)*Math.PI/180, 0, 0);
				at.concatenate(atRotate);
				
				// Undoes the rotation on the corner vector: a box 2 wide and 5 high at angle 90
				// gives (-5, 2), which abs turns into (5, 2), so width and height swap.
				ptCorner = at.inverseTransform(ptCorner, null);
				ptCorner.setLocation(Math.abs(ptCorner.getX()), Math.abs(ptCorner.getY()));
			}
		}
		catch(NoninvertibleTransformException e)
		{
			// A failed inversion is only printed, and the box size is returned unchanged.
			e.printStackTrace();
		}
		return ptCorner;
	}
}
