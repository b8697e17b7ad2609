/*
 * Draws a straight line as a form object from XML attributes. prvsetup reads a line size in points
 * and an RGB colour, rescale turns the size into a zoomed stroke width, and update draws the line
 * on a Graphics2D; print uses update as well. The BasicStroke is cached in a field and cleared by
 * rescale, so it is rebuilt on the first draw after a zoom change. message answers visibility,
 * flag and attribute queries and can set both ends of one axis to a single coordinate.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpCt;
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

class ObjectLine extends ObjectGenobj
{
  Logger logger = Logger.getLogger(ObjectLine.class.getName());
	
  /**
   * Line size in points. The 0.5 initializer holds only until prvsetup, where a missing attribute
   * defaults to 1.
   */
  double xmlLinesize = 0.5;
  /**
   * Stroke width in user units, derived from xmlLinesize by rescale. update also compares the
   * bounding box against it to choose the line direction.
   */
  double scaled_linesize;
  Color  xmlColor;
  /**
   * Graphics state saved by update so it can be put back after drawing.
   */
  Color  oldcolor;
  /**
   * Stroke built lazily in update from scaled_linesize; null means it must be rebuilt.
   */
  Stroke stroke = null;
  Stroke oldstroke = null;
 
  public ObjectLine()
  {
    super();
	  xmlType = JfpObjectType.LINE.getTypeID();
  }

  /**
   * A line has no Swing component and no value: getValue echoes the default, and setValue accepts
   * and ignores any input.
   */
  public JComponent getComponent() {return null;}

  public String getValue(java.lang.String _defaultValue) {return _defaultValue;}
  public boolean setValue(java.lang.String newBeanVal)
  {return true;}
  public void prepareSerialize() {}

  /**
   * The width computed here is replaced by rescale(false) at the end, which converts the point
   * size with the form's zoom factor. Missing colour attributes default to 0, which gives black;
   * java.awt.Color throws IllegalArgumentException for components outside 0..255.
   */
  public void prvsetup(XmlCursor cursor, int uidP) {
	  xmlLinesize = cursor.getDoubleAttribute("linesize", 1);
	  scaled_linesize = (float) xmlLinesize;
	  if(scaled_linesize < 1) scaled_linesize = 1;
	  
	  int red = cursor.getIntAttribute("red", 0);
	  int green = cursor.getIntAttribute("green", 0);
	  int blue = cursor.getIntAttribute("blue", 0);
	  xmlColor = new Color(red,green, blue);
	  rescale(false);
  }

  public void update(Graphics2D g)
  {
	  // setup rendersettings
	  oldcolor = g.getColor();
	  g.setColor(xmlColor);
	  oldstroke = g.getStroke();
	  // Square caps extend the line by half the stroke width past each end point.
	  if(null == stroke) stroke = new BasicStroke((float) scaled_linesize, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
	  g.setStroke(stroke);
	  
	  // draw objct
	  if(loc.uWidth < scaled_linesize)
	  {
		  // A box narrower than the stroke is drawn as a vertical line along its left edge. For
		  // example, with scaled_linesize 2 and uWidth 1.5, only uiLeft is used, from uiTop to
		  // uiBottom.
		  g.drawLine(loc.uiLeft, loc.uiTop, loc.uiLeft, loc.uiBottom);
	  }
	  else
	  {
		  if(loc.uHeight < scaled_linesize)
		  {
			  // A box that is wide enough but shallower than the stroke becomes a horizontal line
			  // along its top edge.
			  g.drawLine(loc.uiLeft, loc.uiTop, loc.uiRight, loc.uiTop);
		  }
		  else
		  {
			  // Any other box is drawn as a diagonal from the top-left to the bottom-right corner.
			  g.drawLine(loc.uiLeft, loc.uiTop, loc.uiRight, loc.uiBottom);
		  }
	  }
	  
	  // reset rendersettings
	  if(null != oldstroke) g.setStroke(oldstroke);
	  // Putting back the saved colour and stroke keeps later objects drawn on the same Graphics2D
	  // unaffected.
	  if(null != oldcolor) g.setColor(oldcolor);
  }

  public void print(Graphics2D g)
  {
    // Printing uses exactly the same drawing path as the screen.
    update(g);
  }

  /**
   * Converts points to millimetres (1 pt = 25.4/72 mm) before scaling to user units. The 1 pt
   * default becomes about 0.353 mm, and scaleToUser then applies the form's physical zoom factor.
   * Clearing stroke makes update build a new BasicStroke with the new width.
   */
  public void rescale(boolean withcomponents) {
    // Linienstaerke von Punkt in mm umrechnen und skalieren
    scaled_linesize = Location.scaleToUser(form.getZoomFactorsPhysicalValue(),(xmlLinesize/72) * 25.4);
    // Minimumgrenze fuer die Linienstaerke
    if(scaled_linesize < 0.01) scaled_linesize = 0.01;
    stroke = null;
  }

  /**
   * Returns true when the command is handled. Unknown commands and unknown attribute ids return
   * false, so the caller can tell the request was not served.
   */
  public boolean message(Message msg) {
    switch (msg.cmd) {
    	case Message.SHOW                          :
          // SHOW and HIDE only toggle xmlHidden and invalidate, so the line is redrawn with its
          // new visibility.
          xmlHidden = false;
          invalidate();
           return true;

       case Message.HIDE                         : 
             xmlHidden = true;
             invalidate();
             return true;

      case Message.GETATTRIBUTE                      : {
        boolean bRetVal = true;
        switch(msg.ipar1)
        {
          // Boolean attributes are returned as strings in spar1.
          case ObjectAttribute.ATT_XML_ACTIVE    : {msg.spar1 = FjdBoolean.getValueAsString(xmlActive); break;}
          case ObjectAttribute.ATT_XML_HIDDEN    : {msg.spar1 = FjdBoolean.getValueAsString(xmlHidden); break;}
          case ObjectAttribute.ATT_XML_VIEW      : {msg.spar1 = FjdBoolean.getValueAsString(xmlView); break;}
          case ObjectAttribute.ATT_XML_PRINT     : {msg.spar1 = FjdBoolean.getValueAsString(xmlPrint); break;}
          case ObjectAttribute.ATT_XML_TAB       : {msg.spar1 = FjdBoolean.getValueAsString(xmlTab); break;}
          default : bRetVal = false; break;
        }; // -- switch
        return bRetVal;
      }
      
      case Message.SETATTRIBUTE                      : {
        boolean bRetVal = true;
        switch(msg.ipar1)
        {
          // Both horizontal ends get the same user coordinate, so the line becomes vertical at
          // that x. The coordinates are then transformed to world millimetres and written back to
          // the XML as x and x2. Finally, the current zoom factor is passed back to the form
          // unchanged.
          case ObjectAttribute.ATT_X_POS_WORLD   : {loc.uLeft = Double.parseDouble(msg.spar1); // Anfangswert neu setzen
                                                                    loc.uRight = Double.parseDouble(msg.spar1);
                                                                    loc.transformToWorld(form.getZoomFactorsPhysicalValue(), xmlPage, form.getWorldSpace_PageHeight_mm());
                                                                    xmlCursor.setAttribute("x", JfpCt.round(loc.wLeft));
                                                                    xmlCursor.setAttribute("x2", JfpCt.round(loc.wLeft)); // Endwert neu setzen
                                                                    logger.debug(logName() + "Empfange neues Attribut X-POS: " + msg.spar1);
                                                                    form.setZoomFactorsPhysicalValue(form.getZoomFactorsPhysicalValue());
                                                                    break;}
 
          case ObjectAttribute.ATT_Y_POS_WORLD   :
          {
           // Unlike the X case, the parsed value is stored directly as world top and bottom and is
           // not written to the XML. Equal top and bottom make a horizontal line. A non-numeric
           // spar1 is logged and answered with false.
           try {loc.wTop = Double.parseDouble(msg.spar1); 
           loc.wBottom = Double.parseDouble(msg.spar1);
           form.setZoomFactorsPhysicalValue(form.getZoomFactorsPhysicalValue());
           break;
           } catch (NumberFormatException Ex)
           {
        	  logger.error("SETATTRIBUTE- height-argument is invalid: "
           + Ex.toString());
        	   bRetVal = false;
        	   logger.debug(logName() + "Empfange neues Attribut y_pos: " + msg.spar1);
        	   break;
          }
          }
          
          default : bRetVal = false; break;
        }; // -- switch
        return bRetVal;
      }

      case Message.GETFLAGPRINT                          : msg.bpar1 = xmlPrint;        return true;
      case Message.GETFLAGVIEW                          : msg.bpar1 = xmlView;         return true;
      case Message.GETFLAGACTIVE                          : msg.bpar1 = xmlActive;       return true;
      case Message.GETFLAGHIDDEN                          : msg.bpar1 = xmlHidden;       return true;
      case Message.GETGROUP                          : msg.ipar1 = xmlGroup;        return true;
      case Message.GETPAGE                          : msg.ipar1 = xmlPage;         return true;
      case Message.GETTYPE                          : msg.ipar1 = xmlType;         return true;
      case Message.GETSUBTYPE                          : msg.ipar1 = xmlSubtype;      return true;
      
      // GET_OBJECT_TYPE answers with the LINE constant directly, whereas GETTYPE returns the
      // xmlType field set in the constructor.
      case Message.GET_OBJECT_TYPE                          : msg.ipar1 = JfpObjectType.LINE.getTypeID(); return true;
      case Message.CENTER_IF_GONE                          : centerIfGone(); return true;
 
      default:return false;
    } // -- switch
  }; // -- message()
}
