/*
 * Holds one box or line segment twice: in world millimetres (w fields) and projected into user
 * space as doubles (u fields) and rounded ints (ui fields). Constructors, set and setDimension
 * fill only the world fields. transformToUser derives the user fields from them for a zoom and
 * page number, shifting each page down by page times the page height so pages stack vertically,
 * and transformToWorld runs the same mapping backwards from the user doubles. getUserRect and
 * contains_ui read the int fields, so they hold real values only after one of the transforms has
 * run.
 */
package de.belterix.commons.genrenderer;

import de.belterix.commons.core.Ct;
import de.belterix.commons.xml.XmlCursor;

import java.awt.Rectangle;

public class Location 
{
/* *********************************************************
 * precalculated user coordinates for faster
 * transformation world->user unit and back 
 * *********************************************************/
  public static final double PICAPERINCH = 72.2617354d;

	/**
	 * World coordinates in millimetres; wWidth and wHeight are kept non-negative by the
	 * constructors but not by set.
	 */
	public double wLeft   = 0d;
	public double wRight  = 0d;
	public double wTop    = 0d;
	public double wBottom = 0d;
	public double wWidth  = 0d;
	public double wHeight = 0d;

	public double uLeft   = 0d;
	public double uRight  = 0d;
	public double uTop    = 0d;
	public double uBottom = 0d;
	public double uWidth  = 0d;
	public double uHeight = 0d;

  /**
   * Rounded copies of the user doubles, computed as (int)(u + 0.5): 12.5 gives 13, but -1.7 gives
   * -1 because the cast truncates toward zero.
   */
  public int uiLeft   = 0;
  public int uiRight  = 0;
  public int uiTop    = 0;
  public int uiBottom = 0;
  public int uiWidth  = 0;
  public int uiHeight = 0;

  public double curzoom = 1d;
  
  /**
   * Selects the XML form: x2/y2 corner attributes when true, width/height when false.
   */
  public boolean line = false;

	public Location() {}
	
	/**
	 * Corners are stored exactly as given, even if reversed; only width and height take the
	 * absolute difference, so (10, 5, 4, 2) yields width 6 and height 3.
	 */
	public Location(double mmLeft, double mmTop, double mmRight, double mmBottom)
	{this.wLeft=mmLeft;this.wRight=mmRight;this.wTop=mmTop;this.wBottom=mmBottom;
	 wWidth=mmRight-mmLeft;if (wWidth<0) wWidth=-wWidth;
	 wHeight=mmBottom-mmTop;if (wHeight<0) wHeight=-wHeight;
	}

	/**
	 * Width and height are taken as given, so a negative width puts wRight left of wLeft.
	 */
	public void set(double mmLeft, double mmTop, double width, double height)
	{this.wLeft=mmLeft;this.wRight=mmLeft+width;this.wTop=mmTop;this.wBottom=mmTop+height;
	 wWidth=width;
	 wHeight=height;
	}
	
  /**
   * World width and height are recomputed from the copied corners rather than copied, so a
   * negative width left by set() comes out positive here.
   */
  public Location(Location aRect)
  {this.wLeft=aRect.wLeft;this.wRight=aRect.wRight;this.wTop=aRect.wTop;this.wBottom=aRect.wBottom;
   wWidth=wRight-wLeft;if (wWidth<0) wWidth=-wWidth;
   wHeight=wBottom-wTop;if (wHeight<0) wHeight=-wHeight;

   uLeft=aRect.uLeft;
   uRight=aRect.uRight;
   uTop=aRect.uTop;
   uBottom=aRect.uBottom;
   uWidth=aRect.uWidth;
   uHeight=aRect.uHeight;
   
   this.uiLeft=aRect.uiLeft;
   this.uiRight=aRect.uiRight;
   this.uiTop=aRect.uiTop;
   this.uiBottom=aRect.uiBottom;
   this.uiWidth=aRect.uiWidth;
   this.uiHeight=aRect.uiHeight;
   
   this.curzoom = aRect.curzoom;
   
   this.line = aRect.line; 
  }

  public void setDimension(double newXDim_mm, double newYDim_mm)
  {this.wWidth = newXDim_mm;this.wHeight = newYDim_mm;
   this.wRight = this.wLeft + this.wWidth;
   this.wBottom = this.wTop + this.wHeight;  
  }
  
	/**
	 * In line mode x2/y2 are the end point and the size is derived from them; otherwise the end
	 * point is derived from width/height. Any missing attribute reads as 0.0.
	 */
	public Location(XmlCursor cursor, boolean line)
	{this.wLeft=cursor.getDoubleAttribute("x", 0.0);
	 this.wTop=cursor.getDoubleAttribute("y", 0.0);
	 if (line)
	 {this.wBottom=cursor.getDoubleAttribute("y2", 0.0);
	   this.wRight=cursor.getDoubleAttribute("x2", 0.0);
	   this.wWidth = Math.abs(wRight - wLeft);
		 this.wHeight = Math.abs(wBottom - wTop);  
	   this.line = true;
	 }
	 else
	 {this.wWidth=cursor.getDoubleAttribute("width", 0.0);
	  this.wHeight=cursor.getDoubleAttribute("height", 0.0);
	  this.wRight = this.wLeft + this.wWidth;
	  this.wBottom = this.wTop + this.wHeight;
	 }
	}

	/**
	 * Writes the same attribute set that the XML constructor reads for the current line flag, with
	 * each value passed through Ct.round.
	 */
	public void xmlWriteAttributes(XmlCursor c)
	{c.setAttribute("x", Ct.round(this.wLeft));
	 c.setAttribute("y", Ct.round(this.wTop));
	 if (line)
	 {c.setAttribute("y2", Ct.round(this.wBottom));
	  c.setAttribute("x2", Ct.round(this.wRight));
	 }
	 else
	 {c.setAttribute("width", Ct.round(this.wWidth));
	  c.setAttribute("height", Ct.round(this.wHeight));
	 }
	}
	
	public static double scaleToUser(double zoom, double value) 
	{return (value * zoom * PICAPERINCH / Definer.MM_PER_INCH);}

  public static int scaleToUserInt(double zoom, double value) 
  {return (int)(value * zoom * PICAPERINCH / Definer.MM_PER_INCH +0.5d);}

  /**
   * Example: page 2 with a page height of 297 mm places a box whose wTop is 10 at world y 604
   * before scaling, below the first two pages. Only the y values get the page offset.
   */
  public void transformToUser(double zoom, int page, double pageheight_worldspace_MM)
  {this.curzoom = zoom;
	 this.uLeft    = ((wLeft)                                                    * zoom * PICAPERINCH / Definer.MM_PER_INCH);
	 this.uiLeft   = (int)(uLeft+0.5d);
	 this.uRight   = ((wRight)                                                   * zoom * PICAPERINCH / Definer.MM_PER_INCH);
	 this.uiRight  = (int)(uRight+0.5d);
	 this.uTop     = ((pageheight_worldspace_MM * page + wTop)   * zoom * PICAPERINCH / Definer.MM_PER_INCH);
	 this.uiTop    = (int)(uTop+0.5d);
	 this.uBottom  = ((pageheight_worldspace_MM * page + wBottom)* zoom * PICAPERINCH / Definer.MM_PER_INCH);
	 this.uiBottom = (int)(uBottom+0.5d);
	 this.uWidth   = uRight - uLeft;
	 if (uWidth<0) uWidth = -uWidth;
	 this.uiWidth = (int)(uWidth+0.5d);
	 this.uHeight  = uBottom - uTop;
	 if (uHeight<0) uHeight = -uHeight;
	 this.uiHeight = (int)(uHeight+0.5d);
	}
	
  /**
   * Reads the four user doubles as input. The integer copies and user sizes are refreshed first,
   * then world values come from dividing by the same factor transformToUser multiplies by and
   * subtracting the page offset. zoom must be non-zero.
   */
  public void transformToWorld(double zoom, int page, double pageheight_worldspace_MM)
  {this.curzoom = zoom;
	 this.uiLeft    = (int)(uLeft+0.5d);
	 this.uiRight   = (int)(uRight+0.5d);
	 this.uiTop     = (int)(uTop+0.5d);
	 this.uiBottom  = (int)(uBottom+0.5d);
	 this.uWidth   = Math.abs(uRight - uLeft);
	 this.uiWidth = (int)(uWidth+0.5d);
	 this.uHeight  = Math.abs(uBottom - uTop);
	 this.uiHeight = (int)(uHeight+0.5d);

   this.wLeft    = ( uLeft                               /(zoom * PICAPERINCH / Definer.MM_PER_INCH));
   this.wRight   = ( uRight                              /(zoom * PICAPERINCH / Definer.MM_PER_INCH));
   this.wTop     = ( uTop /(zoom * PICAPERINCH / Definer.MM_PER_INCH)  - pageheight_worldspace_MM * page);
   this.wBottom  = ( uBottom / (zoom * PICAPERINCH / Definer.MM_PER_INCH) - pageheight_worldspace_MM * page);
   this.wWidth   = Math.abs(wRight - wLeft);
   this.wHeight  = Math.abs(wBottom - wTop);
  }

  /**
   * The parameter uTop and the local wTop shadow the fields and leave them unchanged. Example: a
   * user top that converts to 650 mm on 297 mm pages gives 650 / 297 = 2.19, truncated to page
   * index 2.
   */
  public int calcPageIdx(int uTop, double zoom, double pageheight_worldspace_MM)
  {
   double wTop = (uTop /(zoom * PICAPERINCH / Definer.MM_PER_INCH) );
   return (int)(wTop / pageheight_worldspace_MM);
  }

 public void dump()
 {System.out.println("world: lx1: "+Ct.round(wLeft)+" rx2: "+Ct.round(wRight)+" ty1: "+Ct.round(wTop)+" by2: "+Ct.round(wBottom));
	System.out.println("user: lx1: "+this.uLeft+" rx2: "+this.uRight+" ty1: "+this.uTop+" by2: "+this.uBottom+" w: "+this.uWidth+" h:"+this.uHeight);
 }
			
	public Rectangle getUserRect()
	{return new Rectangle(this.uiLeft, this.uiTop, this.uiWidth, this.uiHeight);}
	
  /**
   * Bounds are inclusive, and this location must have wLeft <= wRight and wTop <= wBottom, or
   * nothing can be contained.
   */
  public boolean contains(Location l)
  {if (l.wLeft < wLeft  || l.wLeft > wRight)
   {return false;}
   if (l.wTop < wTop    || l.wTop > wBottom)
   {return false;}
   if (l.wRight < wLeft || l.wRight > wRight)
   {return false;}
   if (l.wBottom < wTop || l.wBottom > wBottom)
   {return false;}
   return true;
  }
  
  /**
   * Inclusive on all four edges, so a point exactly on uiRight or uiBottom counts as inside.
   */
  public boolean contains_ui(int x,int y) 
  {if (x < uiLeft || x > uiRight)
   {return false;}
   if (y < uiTop || y > uiBottom)
   {return false;}
   return true;
  }
}
