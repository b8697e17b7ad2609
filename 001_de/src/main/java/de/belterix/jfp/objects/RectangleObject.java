/*
 * Draws a filled or outlined rectangle, triangle or ellipse inside the object's location rectangle
 * on a form. prvsetup reads colour, fill mode, shape, orientation and line size from the XML
 * element and derives the line width from the form's zoom factor; rescale recomputes that width
 * later and drops the cached stroke. update, also used for printing, builds the stroke when
 * needed, draws the shape and restores the Graphics colour and stroke. message answers flag, type
 * and attribute queries and shows or hides the shape.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.genrenderer.Location;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JComponent;

/**	a rectangle, triangle or ellipse drawn on the form.
 */

class RectangleObject extends ObjectGenobj
{
	static Reporter LOG=Reporter.create(RectangleObject.class.getName());
	/**
	 * Fill modes, shapes and triangle orientations as set by prvsetup; the orientation names the
	 * side the triangle's tip points to.
	 */
	public static final int DRAW_FRAME=0;
	public static final int DRAW_SOLID=1;
	public static final int SHAPE_RECTANGLE=0;
	public static final int SHAPE_TRIANGLE=1;
	public static final int SHAPE_CIRCLE=2;
	public static final int ORIENT_RIGHT=0;
	public static final int ORIENT_LEFT=1;
	public static final int ORIENT_TOP=2;
	public static final int ORIENT_BOTTOM=3;
	/**
	 * Floor for lineWidth: prvsetup always raises it to this value, rescale only for outlined
	 * shapes, and the draw methods skip the outline below it.
	 */
	public static final double MIN_LINE_WIDTH = 0.01;
	int shape = SHAPE_RECTANGLE;
	int orientation = ORIENT_LEFT;
	/**
	 * Line size as read from the XML; lineWidth holds the zoomed value used for the stroke.
	 */
	double lineSize = 0.1d;
	double lineWidth;
	int drawType = DRAW_FRAME;
	Color color;
	Color savedColor;
	/**
	 * Built from lineWidth on the first update after setup or rescale and reused until rescale
	 * clears it.
	 */
	Stroke stroke = null;
	Stroke savedStroke = null;

	public RectangleObject() 
	{
		xmlType = JfpObjectType.RECTANGLE.getTypeID();
	}

	/**
	 * Returns null because the shape has no Swing component; it is painted through update and
	 * print.
	 */
	public JComponent getComponent()
	{
		return null;
	}

	public String getValue(String saData )
	{
		return saData;
	}

	public boolean setValue(String flavourID)
	{
		return false;
	}

	public void prepareSerialize()
	{
	}

	public void prvsetup( XmlCursor exml, int uidP)
	{
		// Missing attributes give line size 1, black, an outline, a rectangle and ORIENT_RIGHT;
		// string values are compared case-sensitively, so "Solid" falls back to an outline.
		lineSize = exml.getDoubleAttribute("linesize", 1d);
		int red = exml.getIntAttribute("red",0);
		int green = exml.getIntAttribute("green",0);
		int blue = exml.getIntAttribute("blue",0);
		// Color throws IllegalArgumentException for a component outside 0 to 255.
		this.color = new Color(red, green, blue);
		if (0 == exml.getStringAttribute("drawtype","frame").compareTo("solid"))
		{
			this.drawType = DRAW_SOLID;
		}
		else
		{
			this.drawType = DRAW_FRAME;
		}
		this.shape = SHAPE_RECTANGLE;
		// Any shape value other than triangle or circle keeps the rectangle.
		if (0 == exml.getStringAttribute("shape","").compareTo("triangle"))
		{
			this.shape = SHAPE_TRIANGLE;
		}
		if (0 == exml.getStringAttribute("shape","").compareTo("circle"))
		{
			this.shape = SHAPE_CIRCLE;
		}
		this.orientation = ORIENT_RIGHT;
		if (0 == exml.getStringAttribute("orientation","").compareTo("l"))
		{
			this.orientation = ORIENT_LEFT;
		}
		if (0 == exml.getStringAttribute("orientation","").compareTo("t"))
		{
			this.orientation = ORIENT_TOP;
		}
		if (0 == exml.getStringAttribute("orientation","").compareTo("b"))
		{
			this.orientation = ORIENT_BOTTOM;
		}

        // line size scaled to the screen resolution
        //
        lineWidth = (float)(lineSize * form.getZoomFactorsPhysicalValue());

        // Example: linesize 0.5 at zoom factor 2 gives 1.0; a result of 0.01 or less is raised to
        // MIN_LINE_WIDTH. The float cast rounds the product to float precision.
        if (lineWidth <= MIN_LINE_WIDTH)
        {
            lineWidth = (float)(MIN_LINE_WIDTH);
        }
	}

	public void drawRectangle(Graphics2D g2d)
	{
		// The outline is drawn only at or above MIN_LINE_WIDTH; after rescale a solid shape can be
		// thinner and is then only filled.
		if (MIN_LINE_WIDTH <= this.lineWidth)
		{
			g2d.drawLine(loc.uiLeft, loc.uiTop, loc.uiLeft, loc.uiBottom);
			g2d.drawLine(loc.uiRight, loc.uiTop, loc.uiRight, loc.uiBottom);
			g2d.drawLine(loc.uiLeft, loc.uiTop, loc.uiRight, loc.uiTop);
			g2d.drawLine(loc.uiLeft, loc.uiBottom, loc.uiRight, loc.uiBottom);
		}
		// An outlined shape draws nothing more; only a solid one adds the fill.
		switch(this.drawType)
		{
			case DRAW_SOLID:
				g2d.fillRect(loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight);
			break;
		}
	}

	public void drawTriangle(Graphics2D g2d)
	{
		int [] xPoint = new int[3];
		int [] yPoint = new int[3];
		// Example for ORIENT_LEFT with left 0, right 10, top 0, bottom 20: the points are (10,0),
		// (0,10) and (10,20), a tip at the middle of the left edge and the base on the right edge;
		// midpoints use integer division.
		switch(this.orientation)
		{
			case ORIENT_LEFT:
				xPoint[0] = loc.uiRight;
				yPoint[0] = loc.uiTop;
				xPoint[1] = loc.uiLeft;
				yPoint[1] = (loc.uiTop + loc.uiBottom) / 2;
				xPoint[2] = loc.uiRight;
				yPoint[2] = loc.uiBottom;
			break;
			case ORIENT_TOP:
				xPoint[0] = loc.uiLeft;
				yPoint[0] = loc.uiBottom;
				xPoint[1] = (loc.uiLeft + loc.uiRight) / 2;
				yPoint[1] = loc.uiTop;
				xPoint[2] = loc.uiRight;
				yPoint[2] = loc.uiBottom;
			break;
			case ORIENT_BOTTOM:
				xPoint[0] = loc.uiLeft;
				yPoint[0] = loc.uiTop;
				xPoint[1] = (loc.uiLeft + loc.uiRight) / 2;
				yPoint[1] = loc.uiBottom;
				xPoint[2] = loc.uiRight;
				yPoint[2] = loc.uiTop;
			break;
			// Any value not matched, ORIENT_RIGHT included, puts the tip at the middle of the
			// right edge and the base on the left edge.
			default:
				xPoint[0] = loc.uiLeft;
				yPoint[0] = loc.uiTop;
				xPoint[1] = loc.uiRight;
				yPoint[1] = (loc.uiTop + loc.uiBottom) / 2;
				xPoint[2] = loc.uiLeft;
				yPoint[2] = loc.uiBottom;
		}
		if (MIN_LINE_WIDTH <= this.lineWidth)
		{
			g2d.drawLine(xPoint[0],yPoint[0],xPoint[1],yPoint[1]);
			g2d.drawLine(xPoint[1],yPoint[1],xPoint[2],yPoint[2]);
			g2d.drawLine(xPoint[2],yPoint[2],xPoint[0],yPoint[0]);
		}
		switch(this.drawType)
		{
			case DRAW_SOLID:
				g2d.fillPolygon(xPoint, yPoint, 3);
		}
	}

	public void drawCircle(Graphics2D g2d)
	{
		if (MIN_LINE_WIDTH <= this.lineWidth)
		{
			g2d.drawOval(loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight);
		}
		switch(this.drawType)
		{
			case DRAW_SOLID:
				g2d.fillOval(loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight);
		}
	}

	/**
	 * Saves the caller's colour and stroke, draws with this object's own, then puts the saved ones
	 * back so later painting on the same Graphics is unaffected.
	 */
	public void update(Graphics2D g2d)
	{
		this.savedColor = g2d.getColor();
		g2d.setColor(this.color);
		this.savedStroke = g2d.getStroke();
		if (null == this.stroke)
		{
			// Triangles get round line ends and the other shapes square ones; both use round
			// joins.
			switch(this.shape)
			{
				case RectangleObject.SHAPE_TRIANGLE:
					this.stroke = new BasicStroke
					(
						(float)this.lineWidth
						, BasicStroke.CAP_ROUND
						, BasicStroke.JOIN_ROUND
					);
					break;
				default:
					this.stroke = new BasicStroke
					(
						(float)this.lineWidth
						, BasicStroke.CAP_SQUARE
						, BasicStroke.JOIN_ROUND
					);
			}
		}
		g2d.setStroke(this.stroke);
		switch(this.shape)
		{
			case SHAPE_TRIANGLE:
				drawTriangle(g2d);
			break;
			case SHAPE_CIRCLE:
				drawCircle(g2d);
			break;
			default:
				drawRectangle(g2d);
		}
		if (null != this.savedStroke)
		{
			g2d.setStroke(this.savedStroke);
		}
		if (null != this.savedColor)
		{
			g2d.setColor(this.savedColor);
		}
	}

	/**
	 * Printing draws exactly as on screen.
	 */
	public void print(Graphics2D g2d)
	{
		update(g2d);
	}

	public void rescale(boolean rightLeft)
	{
		// lineSize is divided by 72 and multiplied by FieldConstants.MM_PER_INCH before
		// Location.scaleToUser applies the zoom factor; unlike prvsetup, the floor holds only for
		// outlined shapes.
		lineWidth = Location.scaleToUser(form.getZoomFactorsPhysicalValue(), lineSize / 72.0 *FieldConstants.MM_PER_INCH);
        if ((DRAW_FRAME == this.drawType) && (lineWidth < MIN_LINE_WIDTH))
        {
			lineWidth = MIN_LINE_WIDTH;
		}
		// Dropping the stroke makes the next update rebuild it with the new width.
		this.stroke = null;
	}

	public void invalidate()
	{
		// Example: uiLeft 10, uiTop 20, uiWidth 30 and uiHeight 40 repaint the area from (9,19)
		// with size 32 by 42.
		form.getBean().repaint
		(
			0L			// as soon as possible
			, loc.uiLeft - 1	// one pixel margin on the left
			, loc.uiTop - 1	// one pixel margin on top
			, loc.uiWidth + 2	// one pixel margin on either side
			, loc.uiHeight + 2	// one pixel margin above and below
		);
	}

	public boolean message( Message command )
	{
		boolean success = true;

		// SHOW and HIDE change visibility and repaint the area; the GET queries write into bpar1
		// or ipar1; GETATTRIBUTE reads the attribute number from ipar1 and returns its flag in
		// spar1. Any other command, or an unknown attribute, returns false.
		switch( command.cmd )
		{
			case Message.SHOW: xmlHidden=false;
													  invalidate();
													  break;
			case Message.HIDE: xmlHidden=true;
													  invalidate();
													  break;
			case Message.GETFLAGPRINT: command.bpar1 = xmlPrint;
													  break;
			case Message.GETFLAGVIEW: command.bpar1 = xmlView;
													  break;
			case Message.GETFLAGACTIVE: command.bpar1 = xmlActive;
													  break;
			case Message.GETFLAGHIDDEN: command.bpar1 = xmlHidden;
													  break;
			case Message.GETGROUP: command.ipar1 = xmlGroup;
													  break;
			case Message.GETPAGE: command.ipar1 = xmlPage;
													  break;
			case Message.GETTYPE: command.ipar1 = xmlType;
													  break;
			case Message.GETSUBTYPE: command.ipar1 = xmlSubtype;
													  break;
			case Message.GET_OBJECT_TYPE: command.ipar1 = JfpObjectType.RECTANGLE.getTypeID();
													  break;
			case Message.GETATTRIBUTE: 
				switch( command.ipar1 )
				{
					case AttributeNames.ACTIVE: command.spar1 = BooleanFlags.toFlag( xmlActive ); break;
					case AttributeNames.HIDDEN: command.spar1 = BooleanFlags.toFlag( xmlHidden ); break;
					case AttributeNames.VIEW: command.spar1 = BooleanFlags.toFlag( xmlView ); break;
					case AttributeNames.PRINT: command.spar1 = BooleanFlags.toFlag( xmlPrint ); break;
					case AttributeNames.TAB: command.spar1 = BooleanFlags.toFlag( xmlTab ); break;
					default: success = false;
				}
				break;
			case Message.CENTER_IF_GONE: 
				centerIfGone();
				break;
			default: success = false;
		}

		return success;
	}

}
