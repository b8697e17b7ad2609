/*
 * Renders a rectangle, triangle or ellipse in one configured colour, as an outline alone or as an
 * outline plus a fill, inside the bounds held in loc. prvsetup reads shape, orientation, draw
 * type, colour and line size from an XmlCursor and works out a zoomed line width. rescale
 * recomputes that width and drops the cached Stroke. update, which print also uses, swaps in its
 * own colour and stroke, hands off to one draw method chosen by shape, and then restores the
 * Graphics2D state. message answers flag, group, page, type and attribute queries, and shows or
 * hides the shape with a repaint.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JComponent;

/*******************************************************************************************************
*                                                                                                      *
* ObjectRectangle draws a rectangle, triangle or circle, framed or solid                               *
*                                                                                                      *
*******************************************************************************************************/
class ObjectRectangle extends ObjectGenobj {
  static Logger logger = Logger.getLogger(ObjectRectangle.class.getName());

  /**
   * Draw-type values. Only SOLIDAREA adds a fill; both draw types get the outline whenever the
   * line width passes the minimum.
   */
  public static final int FRAMELINE_IS_TOBEDRAWN= 0;
  public static final int SOLIDAREA_IS_TOBEDRAWN= 1;

  public static final int SHAPE_RECTANGLE= 0;
  public static final int SHAPE_TRIANGLE= 1;
  public static final int SHAPE_CIRCLE= 2;

  /**
   * For triangles, the orientation names the side where the apex points.
   */
  public static final int ORIENTATION_RIGHT= 0;
  public static final int ORIENTATION_LEFT= 1;
  public static final int ORIENTATION_TOP= 2;
  public static final int ORIENTATION_BOTTOM= 3;

  public static final double MIN_LINESIZE= 0.01; // thinner lines are not drawn
  
  /*********************************************************************************
  * own modifiable variables                                                       *
  *********************************************************************************/
  int xmlShape= SHAPE_RECTANGLE;
  int xmlShapeOrientation= ORIENTATION_LEFT;
  double xmlLinesize= 0.1;
  /**
   * Line width in drawing units. prvsetup and rescale set it, and the draw methods and the Stroke
   * read it.
   */
  double scaled_linesize;
  int xmlDrawtype= FRAMELINE_IS_TOBEDRAWN;
  Color xmlColor;

                                                       // Store GraphicsContext's variable
  Color oldcolor;
  /**
   * The stroke is built lazily in update and reused until rescale clears it.
   */
  Stroke stroke= null;                                 // and create our own Stroke object, if needed
  Stroke oldstroke= null;

  public ObjectRectangle() {
    // Tags the instance with the rectangle type id, which GETTYPE in message returns.
    xmlType= JfpObjectType.RECTANGLE.getTypeID();
  }

  @Override
  public JComponent getComponent() {
    // This shape has no Swing component, so it is painted only through update and print.
    return null;
  }

  @Override
  public String getValue( String _defaultValue ) {
    // There is no editable value, so the caller's default is returned unchanged.
    return _defaultValue;
  }

  @Override
  public boolean setValue( String newValue ) {
    return false;
  }

  @Override
  public void prepareSerialize() 
  {
  }
  
  @Override
  public void prvsetup( XmlCursor cursor, int uidP ) {
    // The line size defaults to 1.0 when the attribute is missing.
    xmlLinesize= cursor.getDoubleAttribute( "linesize", 1.0 );
    
    int red= cursor.getIntAttribute("red", 0);
    int green= cursor.getIntAttribute("green", 0);
    int blue= cursor.getIntAttribute("blue", 0);
    xmlColor= new Color( red, green, blue );

    // The match is exact and case-sensitive, so only "solid" fills; any other string, including
    // "Solid", gives a frame.
    if( 0 == cursor.getStringAttribute("drawtype", "frame").compareTo("solid") ) {
      xmlDrawtype= SOLIDAREA_IS_TOBEDRAWN;
      
    } else {
      xmlDrawtype= FRAMELINE_IS_TOBEDRAWN;
    }

    // Rectangle is the fallback for any shape string other than "triangle" or "circle".
    xmlShape= SHAPE_RECTANGLE;
    if( 0 == cursor.getStringAttribute("shape", "").compareTo("triangle") ) {
      xmlShape= SHAPE_TRIANGLE;
    }
    if( 0 == cursor.getStringAttribute("shape", "").compareTo("circle") ) {
      xmlShape= SHAPE_CIRCLE;
    }

    // Right is the fallback, so an empty string, "r" or any unknown value all give
    // ORIENTATION_RIGHT.
    xmlShapeOrientation= ORIENTATION_RIGHT;
    if( 0 == cursor.getStringAttribute("orientation", "").compareTo("l") ) {
      xmlShapeOrientation= ORIENTATION_LEFT;
    }
    if( 0 == cursor.getStringAttribute("orientation", "").compareTo("t") ) {
      xmlShapeOrientation= ORIENTATION_TOP;
    }
    if( 0 == cursor.getStringAttribute("orientation", "").compareTo("b") ) {
      xmlShapeOrientation= ORIENTATION_BOTTOM;
    }
    
    // The width is scaled by the zoom factor, so a linesize of 1.0 at zoom 2.0 gives 2.0.
    scaled_linesize= (float)(xmlLinesize * form.getZoomFactorsPhysicalValue());
    // Widths at or below 0.01 are raised to 0.01, so after setup the width check in the draw
    // methods passes.
    if( scaled_linesize <= MIN_LINESIZE ) {
      scaled_linesize= (float)MIN_LINESIZE;
    }
  } // prvsetup
  
  public void drawRectangle( Graphics2D g ) {
    // Before the fill, the four edges are drawn separately with the current stroke. A width below
    // the minimum skips them, which can happen after rescale for solid shapes.
    if( scaled_linesize>= MIN_LINESIZE ) {
      g.drawLine( loc.uiLeft, loc.uiTop, loc.uiLeft, loc.uiBottom );
      g.drawLine( loc.uiRight, loc.uiTop, loc.uiRight, loc.uiBottom );
      g.drawLine( loc.uiLeft, loc.uiTop, loc.uiRight, loc.uiTop );
      g.drawLine( loc.uiLeft, loc.uiBottom, loc.uiRight, loc.uiBottom );
    }
    switch( xmlDrawtype ) {
      case SOLIDAREA_IS_TOBEDRAWN:
        // The fill is drawn after the outline and covers its inner half.
        g.fillRect( loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight );
      break;
    }
  }
  
  public void drawTriangle( Graphics2D g ) {
    int[] xPoints= new int[3];
    int[] yPoints= new int[3];

    // Each case sets the apex at the midpoint of one side and the base corners on the opposite
    // side. Example for ORIENTATION_RIGHT with left 0, right 10, top 0, bottom 20: (0,0), (10,10),
    // (0,20). Midpoints use integer division, so an odd sum rounds down.
    switch( xmlShapeOrientation ) {
      case ORIENTATION_LEFT:
        xPoints[0]= loc.uiRight;  yPoints[0]= loc.uiTop;
        xPoints[1]= loc.uiLeft;   yPoints[1]= (loc.uiTop+loc.uiBottom)/2;
        xPoints[2]= loc.uiRight;  yPoints[2]= loc.uiBottom;
      break;
      case ORIENTATION_TOP:
        xPoints[0]= loc.uiLeft;  yPoints[0]= loc.uiBottom;
        xPoints[1]= (loc.uiLeft+loc.uiRight)/2;   yPoints[1]= loc.uiTop;
        xPoints[2]= loc.uiRight;  yPoints[2]= loc.uiBottom;
      break;
      case ORIENTATION_BOTTOM:
        xPoints[0]= loc.uiLeft;  yPoints[0]= loc.uiTop;
        xPoints[1]= (loc.uiLeft+loc.uiRight)/2;   yPoints[1]= loc.uiBottom;
        xPoints[2]= loc.uiRight;  yPoints[2]= loc.uiTop;
      break;
      case ORIENTATION_RIGHT:
      default:
        xPoints[0]= loc.uiLeft;  yPoints[0]= loc.uiTop;
        xPoints[1]= loc.uiRight; yPoints[1]= (loc.uiTop+loc.uiBottom)/2;
        xPoints[2]= loc.uiLeft;  yPoints[2]= loc.uiBottom;
      break;
    }

    if( scaled_linesize>= MIN_LINESIZE ) {
      g.drawLine( xPoints[0], yPoints[0], xPoints[1], yPoints[1] );
      g.drawLine( xPoints[1], yPoints[1], xPoints[2], yPoints[2] );
      g.drawLine( xPoints[2], yPoints[2], xPoints[0], yPoints[0] );
    }
    switch( xmlDrawtype ) {
      case SOLIDAREA_IS_TOBEDRAWN:
        g.fillPolygon( xPoints, yPoints, 3 );
      break;
    }
  }
  
  public void drawCircle( Graphics2D g ) {
    if( scaled_linesize>= MIN_LINESIZE ) {
      // drawOval and fillOval fit the ellipse inside the bounding box, so unequal width and height
      // give an ellipse rather than a circle.
      g.drawOval( loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight );
    }
    switch( xmlDrawtype ) {
      case SOLIDAREA_IS_TOBEDRAWN:
      g.fillOval( loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight );
      break;
    }
  }
  
  @Override
  public void update( Graphics2D g ) {
    // The caller's colour and stroke are saved in fields so that they can be put back after
    // drawing.
    oldcolor= g.getColor();
    g.setColor( xmlColor );

    oldstroke= g.getStroke();
    // A new stroke is built only after rescale has cleared the cached one. Triangles get round
    // caps for their vertex joins, and the other shapes get square caps.
    if( null==stroke ) {
      switch( xmlShape ) {
      case SHAPE_TRIANGLE:
        stroke= new BasicStroke((float)scaled_linesize, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
      break;
      case SHAPE_RECTANGLE:
      case SHAPE_CIRCLE:
      default:
        stroke= new BasicStroke((float)scaled_linesize, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
      break;
      }
    }
    g.setStroke( stroke );


    switch( xmlShape ) {
      case SHAPE_TRIANGLE:
        drawTriangle( g );
      break;
      case SHAPE_CIRCLE:
        drawCircle( g );
      break;
      case SHAPE_RECTANGLE:
      default:
        drawRectangle( g );
      break;
    }

    // State is restored only if a previous value was non-null; otherwise the colour and stroke of
    // this shape stay on g.
    if( null!=oldstroke ) {
      g.setStroke( oldstroke );
    }
    
    if( null!=oldcolor ) {
      g.setColor( oldcolor );
    }  
  } // update
  
  @Override
  public void print( Graphics2D g ) {
    // Printing uses the same drawing path as on-screen rendering.
    update( g );
  }

  @Override
  public void rescale( boolean withcomponents ) 
  {
    // The line size is treated as points: dividing by 72 and multiplying by 25.4 gives millimetres
    // before zoom scaling. For example, 1.0 becomes about 0.353 mm.
    scaled_linesize= Location.scaleToUser( form.getZoomFactorsPhysicalValue(), xmlLinesize/72.0*25.4 );
    // Only frames are raised to the minimum. A solid shape whose width falls below it keeps the
    // fill but draws no outline.
    if(  (FRAMELINE_IS_TOBEDRAWN==xmlDrawtype) 
      && scaled_linesize< MIN_LINESIZE ) {
      scaled_linesize= MIN_LINESIZE;
    }

    // Clearing the stroke makes the next update build one from the new width.
    stroke= null;
  }
  
  /********************************************************************************
  * invalidate                                                                    *
  *********************************************************************************/
  @Override
  public void invalidate() {
    // The repaint area grows by one pixel on every side (width and height plus 2), so outline
    // pixels that reach just past the bounds are refreshed too.
    form.getBean().repaint( 0L, loc.uiLeft-1, loc.uiTop-1, loc.uiWidth+2, loc.uiHeight+2 );
  }

  @Override
  public boolean message( Message msg ) {
    boolean bResult= false;
    
    switch( msg.cmd ) {
      case Message.GETFLAGPRINT:                        // query print flag
        msg.bpar1= xmlPrint;
        bResult= true;
      break;
      case Message.GETFLAGVIEW:                        // query view flag
        msg.bpar1= xmlView;
        bResult= true;
      break;
      case Message.GETFLAGACTIVE:                        // query active flag
        msg.bpar1= xmlActive;
        bResult= true;
      break;
      case Message.GETFLAGHIDDEN:                        // query hidden flag
        msg.bpar1= xmlHidden;
        bResult= true;
      break;
      case Message.GETGROUP:                        // query group
        msg.ipar1= xmlGroup;
        bResult= true;
      break;
      case Message.GETPAGE:                        // query page
        msg.ipar1= xmlPage;
        bResult= true;
      break;
      case Message.GETTYPE:                        // query type
        msg.ipar1= xmlType;
        bResult= true;
      break;
      case Message.GETSUBTYPE:                        // query subtype
        msg.ipar1= xmlSubtype;
        bResult= true;
      break;
      case Message.GETATTRIBUTE:                        // query a generic attribute as string
        // The result is set true first and reset to false in the default case, so an unknown
        // attribute id leaves spar1 untouched and reports failure.
        bResult= true;
        switch( msg.ipar1 ) {
          case ObjectAttribute.ATT_XML_ACTIVE:
            msg.spar1= FjdBoolean.getValueAsString( xmlActive );
          break;
          case ObjectAttribute.ATT_XML_HIDDEN:
            msg.spar1= FjdBoolean.getValueAsString( xmlHidden );
          break;
          case ObjectAttribute.ATT_XML_VIEW:
            msg.spar1= FjdBoolean.getValueAsString( xmlView );
          break;
          case ObjectAttribute.ATT_XML_PRINT:
            msg.spar1= FjdBoolean.getValueAsString( xmlPrint );
          break;
          case ObjectAttribute.ATT_XML_TAB:
            msg.spar1= FjdBoolean.getValueAsString( xmlTab );
          break;
          default:
            bResult= false;
          break;
      }
    break;

    // Changing the hidden flag alone does not update the screen, so invalidate schedules a repaint
    // of the area.
    case Message.SHOW:           // make shape visible and refresh screen
      xmlHidden= false;
      invalidate();
      bResult= true;
    break;

    case Message.HIDE:
      xmlHidden= true;               // hide shape
      invalidate();
      bResult= true;
    break;

    case Message.CENTER_IF_GONE:
      centerIfGone();
      bResult= true;
    break;

    case Message.GET_OBJECT_TYPE:                         // query object type
      msg.ipar1= JfpObjectType.RECTANGLE.getTypeID();
      bResult= true;
    break;
    }
    
    // Commands not handled here return false.
    return bResult;
  }

} // class ObjectRectangle
