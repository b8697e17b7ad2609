package de.belterix.jfp.objects;

import de.belterix.render.core.BoundingBox;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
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
	public static final int DRAW_FRAME=0;
	public static final int DRAW_SOLID=1;
	public static final int SHAPE_RECTANGLE=0;
	public static final int SHAPE_TRIANGLE=1;
	public static final int SHAPE_CIRCLE=2;
	public static final int ORIENT_RIGHT=0;
	public static final int ORIENT_LEFT=1;
	public static final int ORIENT_TOP=2;
	public static final int ORIENT_BOTTOM=3;
	public static final double MIN_LINE_WIDTH = 0.01;
	int shape = SHAPE_RECTANGLE;
	int orientation = ORIENT_LEFT;
	double lineSize = 0.1d;
	double lineWidth;
	int drawType = DRAW_FRAME;
	Color color;
	Color savedColor;
	Stroke stroke = null;
	Stroke savedStroke = null;

	public RectangleObject() 
	{
		objectType = JfpObjectType.RECTANGLE.getTypeID();
	}

	public JComponent getComponent()
	{
		return null;
	}

	public String translate(String saData )
	{
		return saData;
	}

	public boolean isSupported(String flavourID)
	{
		return false;
	}

	public void reset()
	{
	}

	public void loadProperties( DomCursor exml, int flavour)
	{
		lineSize = exml.getDoubleAttribute("linesize", 1d);
		int red = exml.getIntAttribute("red",0);
		int green = exml.getIntAttribute("green",0);
		int blue = exml.getIntAttribute("blue",0);
		this.color = new Color(red, green, blue);
		if (0 == exml.getAttribute("drawtype","frame").compareTo("solid"))
		{
			this.drawType = DRAW_SOLID;
		}
		else
		{
			this.drawType = DRAW_FRAME;
		}
		this.shape = SHAPE_RECTANGLE;
		if (0 == exml.getAttribute("shape","").compareTo("triangle"))
		{
			this.shape = SHAPE_TRIANGLE;
		}
		if (0 == exml.getAttribute("shape","").compareTo("circle"))
		{
			this.shape = SHAPE_CIRCLE;
		}
		this.orientation = ORIENT_RIGHT;
		if (0 == exml.getAttribute("orientation","").compareTo("l"))
		{
			this.orientation = ORIENT_LEFT;
		}
		if (0 == exml.getAttribute("orientation","").compareTo("t"))
		{
			this.orientation = ORIENT_TOP;
		}
		if (0 == exml.getAttribute("orientation","").compareTo("b"))
		{
			this.orientation = ORIENT_BOTTOM;
		}

        // line size scaled to the screen resolution
        //
        lineWidth = (float)(lineSize * form.getResolution()+0.5);

        if (lineWidth <= MIN_LINE_WIDTH)
        {
            lineWidth = (float)(MIN_LINE_WIDTH);
        }
	}

	public void drawRectangle(Graphics2D g2d)
	{
		if (MIN_LINE_WIDTH <= this.lineWidth)
		{
			g2d.drawLine(bounds.left, bounds.top, bounds.left, bounds.bottom);
			g2d.drawLine(bounds.right, bounds.top, bounds.right, bounds.bottom);
			g2d.drawLine(bounds.left, bounds.top, bounds.right, bounds.top);
			g2d.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom);
		}
		switch(this.drawType)
		{
			case DRAW_SOLID:
				g2d.fillRect(bounds.left, bounds.top, bounds.width, bounds.height);
			break;
		}
	}

	public void drawTriangle(Graphics2D g2d)
	{
		int [] xPoint = new int[3];
		int [] yPoint = new int[3];
		switch(this.orientation)
		{
			case ORIENT_LEFT:
				xPoint[0] = bounds.right;
				yPoint[0] = bounds.top;
				xPoint[1] = bounds.left;
				yPoint[1] = (bounds.top + bounds.bottom) / 2;
				xPoint[2] = bounds.right;
				yPoint[2] = bounds.bottom;
			break;
			case ORIENT_TOP:
				xPoint[0] = bounds.left;
				yPoint[0] = bounds.bottom;
				xPoint[1] = (bounds.left + bounds.right) / 2;
				yPoint[1] = bounds.top;
				xPoint[2] = bounds.right;
				yPoint[2] = bounds.bottom;
			break;
			case ORIENT_BOTTOM:
				xPoint[0] = bounds.left;
				yPoint[0] = bounds.top;
				xPoint[1] = (bounds.left + bounds.right) / 2;
				yPoint[1] = bounds.bottom;
				xPoint[2] = bounds.right;
				yPoint[2] = bounds.top;
			break;
			default:
				xPoint[0] = bounds.left;
				yPoint[0] = bounds.top;
				xPoint[1] = bounds.right;
				yPoint[1] = (bounds.top + bounds.bottom) / 2;
				xPoint[2] = bounds.left;
				yPoint[2] = bounds.bottom;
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
			g2d.drawOval(bounds.left, bounds.top, bounds.width, bounds.height);
		}
		switch(this.drawType)
		{
			case DRAW_SOLID:
				g2d.fillOval(bounds.left, bounds.top, bounds.width, bounds.height);
		}
	}

	public void paintShape(Graphics2D g2d)
	{
		this.savedColor = g2d.getColor();
		g2d.setColor(this.color);
		this.savedStroke = g2d.getStroke();
		if (null == this.stroke)
		{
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

	public void paint(Graphics2D g2d)
	{
		paintShape(g2d);
	}

	public void updateLineWidth(boolean rightLeft)
	{
		lineWidth = BoundingBox.toDevice(form.getResolution(), lineSize / 72.0 *25.4);
        if ((DRAW_FRAME == this.drawType) && (lineWidth < MIN_LINE_WIDTH))
        {
			lineWidth = MIN_LINE_WIDTH;
		}
		this.stroke = null;
	}

	public void repaintArea()
	{
		form.getCanvas().repaint
		(
			0L			// as soon as possible
			, bounds.left - 1	// one pixel margin on the left
			, bounds.top - 1	// one pixel margin on top
			, bounds.width + 2	// one pixel margin on either side
			, bounds.height + 2	// one pixel margin above and below
		);
	}

	public boolean handleMessage( Message command )
	{
		boolean success = true;

		switch( command.cmd )
		{
			case 12: selected=false;
													  repaintArea();
													  break;
			case 13: selected=true;
													  repaintArea();
													  break;
			case 17: command.bpar1 = editable;
													  break;
			case 18: command.bpar1 = enabled;
													  break;
			case 19: command.bpar1 = visible;
													  break;
			case 20: command.bpar1 = selected;
													  break;
			case 21: command.ipar1 = objectId;
													  break;
			case 22: command.ipar1 = groupId;
													  break;
			case 23: command.ipar1 = objectType;
													  break;
			case 24: command.ipar1 = layer;
													  break;
			case 59: command.ipar1 = JfpObjectType.RECTANGLE.getTypeID();
													  break;
			case 50: 
				switch( command.ipar1 )
				{
					case 8: command.spar1 = BooleanFlags.toFlag( visible ); break;
					case 9: command.spar1 = BooleanFlags.toFlag( selected ); break;
					case 10: command.spar1 = BooleanFlags.toFlag( enabled ); break;
					case 11: command.spar1 = BooleanFlags.toFlag( editable ); break;
					case 12: command.spar1 = BooleanFlags.toFlag( mandatory ); break;
					default: success = false;
				}
				break;
			case 70: 
				update();
				break;
			default: success = false;
		}

		return success;
	}

}
