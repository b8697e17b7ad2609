package de.belterix.jfp.objects;

import de.belterix.commons.genrenderer.Location;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.util.Util;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.interfaces.JfpObjectType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JComponent;

/**
 * Draws one straight line inside its bounds: vertical, horizontal or diagonal. Color and stroke of
 * the Graphics2D are restored afterwards.
 */
class LineObject extends ObjectGenobj {

  /** logger-instance of leightweight logger */
  Reporter LOG = Reporter.create(LineObject.class.getName());

  /**
   * Line size in points (1/72 inch). The value 0.5 applies until setAttributes() reads "linesize",
   * whose default is 1.0.
   */
  double lineSize = 0.5;
  double lineWidth;
  Color color;
  Color previousColor;

  /**
   * a pure stroking-stoke used for line-painting
   */
  Stroke stroke = null;

  /**
   * painting-stroke before we begin to draw _this_ object
   * to that stroke we need to reset to after the painting process is done.
   * That is a good solution for painting line-objects without visual side-effects.
   */
  Stroke previousStroke = null;

  public LineObject() {
    xmlType = JfpObjectType.LINE.getTypeID();
  }
  
  public JComponent getComponent() {
    return null;
  }

  public String getValue(String var) {
    return var;
  }

  public boolean setValue(String var) {
    return true;
  }

  public void prepareSerialize() {
  }

  /**
   * setAttributes() method to read all necessary parameters from the given xml-subtree.
   * @param dc xpath-node inside xml-representation of phaselis-report-file
   * @param ser not used by lines
   */
  public void prvsetup(final XmlCursor dc, final int ser) {
    lineSize = dc.getDoubleAttribute("linesize", 1.0);

    // updateStroke() at the end of this method recomputes lineWidth from lineSize and the current
    // zoom.
    lineWidth = (float)this.lineSize;
    if (lineWidth < 1.0) {
      lineWidth = 1.0d;
    }

    int red = dc.getIntAttribute("red", 0);
    int green = dc.getIntAttribute("green", 0);
    int blue = dc.getIntAttribute("blue", 0);

    // Color throws IllegalArgumentException for any component outside 0..255.
    color = new Color(red, green, blue);

    rescale(false);
  }

  /**
   * Do the technical work with Java2D/AWT to paint the line.
   *
   * @param g2 Java2D-graphics-object we can and will paint the line on
   */
  public void update(final Graphics2D g2) {
    previousColor = g2.getColor();
    g2.setColor(color);

    previousStroke = g2.getStroke();

    // Built lazily; updateStroke() clears it so the next paint uses the new width.
    if (null == stroke) {
      stroke = new BasicStroke((float)lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
    }

    g2.setStroke(stroke);

    // A side narrower than the line width decides the direction. Vertical is tested first, so
    // bounds thin in both directions give a vertical line. Otherwise the diagonal runs from
    // top-left to bottom-right.
    if (loc.uWidth < lineWidth) { // Vertical
      g2.drawLine(loc.uiLeft, loc.uiTop, loc.uiLeft, loc.uiBottom);
    } else if (loc.uHeight < lineWidth) { // Horizontal
      g2.drawLine(loc.uiLeft, loc.uiTop, loc.uiRight, loc.uiTop);
    } else { // Diagonal
      g2.drawLine(loc.uiLeft, loc.uiTop, loc.uiRight, loc.uiBottom);
    }


    // Restoring the stroke and color keeps later objects on the same Graphics2D unaffected.
    if (null != previousStroke) {
      g2.setStroke(previousStroke);
    }

    if (null != previousColor) {
      g2.setColor(previousColor);
    }
  }

  /**
   * Paint line into context and for phaselis-reports - render it into context.
   * @param g2 graphics-context
   */
  public void print(final Graphics2D g2) {
    update(g2);
  }

  /**
   * This method is used to update properties of the stroke-object if the zoomfactor has changed
   *
   * @param forcePromaryOK not used
   */
  public void rescale(final boolean forcePromaryOK) {
      // lineSize is given in points [1/72 inch] and converted to mm
      lineWidth = Location.scaleToUser(form.getZoomFactorsPhysicalValue(), lineSize / 72 * FieldConstants.MM_PER_INCH);
      // Example: 1 pt / 72 * 25.4 = 0.353 mm before device scaling. The minimum keeps the width
      // above zero at very small zoom.
      if (lineWidth < 0.01) {
        lineWidth = 0.01d;
      }

    // Forces paintLine() to build a new BasicStroke with the new lineWidth.
    stroke = null;
  }

  /**
   * Here all messages are handled.
   * @param cmd command-object containing all necessary informations
   * @return true if the command was handled, otherwise false
   */
  public boolean message(Message cmd) {

    switch (cmd.cmd) {
      case Message.GET_OBJECT_TYPE: { // report the object's type
        cmd.ipar1 = JfpObjectType.LINE.getTypeID();

        return true;
      }

      case Message.CENTER_IF_GONE: {
        centerIfGone();

        return true;
      }
      case Message.SHOW: { // show
        xmlHidden = false;
        invalidate();

        return true;
      }
      case Message.HIDE: { // hide
        xmlHidden = true;
        invalidate();

        return true;
      }

      // Report requests an attributes' value
      case Message.GETFLAGPRINT: {
        cmd.bpar1 = xmlPrint;

        return true;
      }
      case Message.GETFLAGVIEW: {
        cmd.bpar1 = xmlView;

        return true;
      }
      case Message.GETFLAGACTIVE: {
        cmd.bpar1 = xmlActive;

        return true;
      }
      case Message.GETFLAGHIDDEN: {
        cmd.bpar1 = xmlHidden;

        return true;
      }
      case Message.GETGROUP: {
        cmd.ipar1 = xmlGroup;

        return true;
      }
      case Message.GETPAGE: {
        cmd.ipar1 = xmlPage;

        return true;
      }
      case Message.GETTYPE: {
        cmd.ipar1 = xmlType;

        return true;
      }
      case Message.GETSUBTYPE: {
        cmd.ipar1 = xmlSubtype;

        return true;
      }

      // Report-Designer requests an attributes' value
      case Message.GETATTRIBUTE: {
        boolean handled = true;

        switch (cmd.ipar1) {
          case AttributeNames.ACTIVE: {
            cmd.spar1 = BooleanFlags.toFlag(xmlActive);

            break;
          }
          case AttributeNames.HIDDEN: {
            cmd.spar1 = BooleanFlags.toFlag(xmlHidden);

            break;
          }
          case AttributeNames.VIEW: {
            cmd.spar1 = BooleanFlags.toFlag(xmlView);

            break;
          }
          case AttributeNames.PRINT: {
            cmd.spar1 = BooleanFlags.toFlag(xmlPrint);

            break;
          }
          case AttributeNames.TAB: {
            cmd.spar1 = BooleanFlags.toFlag(xmlTab);

            break;
          }
          default: {
            handled = false;
          }
        }

        return handled;
      }

      // Report-Designer sets a attributes' value
      case Message.SETATTRIBUTE: {
        boolean handled = true;
        switch (cmd.ipar1) {
          case AttributeNames.Y_POS: { // y-position
            try {
              // A bad y value returns false. A bad x value in case 3 throws NumberFormatException
              // out of handleMessage().
              loc.wTop = Double.parseDouble(cmd.spar1);
              loc.wBottom = Double.parseDouble(cmd.spar1);
              form.setZoomFactorsPhysicalValue(form.getZoomFactorsPhysicalValue());
            } catch (NumberFormatException e) {
              LOG.error("SETATTRIBUTE- height-argument is invalid: " + e.toString());
              handled = false;
              LOG.debug(logName() + "Empfange neues Attribut y_pos: " + cmd.spar1);
            }
            break;
          }
          case AttributeNames.X_POSITION: { // x-position
            loc.uLeft = Double.parseDouble(cmd.spar1);
            loc.uRight = Double.parseDouble(cmd.spar1);
            // loc.transformToWorld() must run before loc.wLeft is read for the variables below.
            loc.transformToWorld(form.getZoomFactorsPhysicalValue(), xmlPage, form.getWorldSpace_PageHeight_mm());

            // "x" and "x2" both receive the same rounded x value.
            xmlCursor.setAttribute("x", Util.roundToCents(loc.wLeft));
            xmlCursor.setAttribute("x2", Util.roundToCents(loc.wLeft));

            LOG.debug(logName() + "Empfange neues Attribut X-POS: " + cmd.spar1);

            form.setZoomFactorsPhysicalValue(form.getZoomFactorsPhysicalValue());
            break;
          }
          default: {
            handled = false;
          }
        }

        return handled;
      }
      default: {
        return false;
      }
    }
  }
}
