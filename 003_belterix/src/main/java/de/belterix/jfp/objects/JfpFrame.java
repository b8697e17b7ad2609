/*
 * Cuts a rectangular region, given by a FRAME object, out of a form's object area and then pastes
 * it or deletes it. parseFrame finds the named FRAME and copies each object on its page whose
 * extent lies inside the frame's rectangle into this document's OBJECTS node. It then moves those
 * copies to page 0 and makes their coordinates relative to the frame's origin. addFrameAbsolute
 * relies on that content: it copies it into a target area, setting the page and adding an offset.
 * The static removeFrame applies the same containment test to delete the enclosed objects.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlCursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class JfpFrame extends CiraliXmlDocument {
  static Logger logger = Logger.getLogger(JfpFrame.class.getName());

  double height = 0;
  double width = 0;
  double org_x = 0;
  double org_y = 0;
  boolean isvalid = false;
  boolean ismaster = false;
  String name = "";

  private ArrayList cells = new ArrayList();

  public String getName() {
    return this.name;
  }

  /**
   * Scales by 100, adds 0.5 and truncates with the int cast, which rounds to two decimals; for
   * example, 2.346 gives 234.6 + 0.5 = 235.1, then 235, then 2.35.
   */
  public static double my_round(double in) {
    return ((int) (in * 100 + 0.5)) / 100d;
  }


  /**
   * Oeffnet einen Rahmen aus einem Dokument
   */
  public boolean parseFrame(String strObjectAreaNodeName, String framename, CiraliXmlDocument sourcedoc) {
    // The flags are cleared first, so a failed lookup leaves the frame invalid; the OBJECTS
    // container is created before the lookup and stays empty on failure.
    this.isvalid = false;
    this.ismaster = false;
    this.name = framename;
    this.create("FRAME");

    XmlCursor c_nd_objects = getCursor();
    c_nd_objects = c_nd_objects.addChild("OBJECTS","");

    XmlCursor c_frame = sourcedoc.locateNameEx(strObjectAreaNodeName, framename);

    if (c_frame.isValid() == false) {
      logger.info("Frame "+framename+" not found in objectarea '"+strObjectAreaNodeName+"'");
      return false;
    }
    if (c_frame.getName().equals("FRAME") == false) {
      logger.info("Object named "+framename+" is not a frame");
      return false;
    }

    // Missing attributes fall back to x and y 0, width 100 and height 10, the same defaults used
    // for the objects tested below.
    this.ismaster = c_frame.getBoolAttribute("master",false);
    this.org_x = c_frame.getDoubleAttribute("x",0);
    this.org_y = c_frame.getDoubleAttribute("y",0);
    this.width = c_frame.getDoubleAttribute("width",100);
    this.height = c_frame.getDoubleAttribute("height",10);

    double frame_x2 = round(org_x + width);
    double frame_y2 = round(org_y + height);

    int frame_page = c_frame.getIntAttribute("page",0);

    XmlCursor cursor = sourcedoc.locate(strObjectAreaNodeName);
    cursor.firstChild();
    while (cursor.isValid()) {
      // Objects without a page attribute read as -1 and are skipped unless the frame itself is on
      // page -1.
      if (cursor.getIntAttribute("page",-1) == frame_page) {
        // A LINE is taken only when both end points lie inside the rectangle, bounds inclusive.
        // With frame x 10 and width 50, a line ending at x2 60 is kept and one ending at 61 is
        // not.
        if (cursor.getName().equals("LINE")) {
          double x=cursor.getDoubleAttribute("x",0);
          double y=cursor.getDoubleAttribute("y",0);
          double x2=cursor.getDoubleAttribute("x2",100);
          double y2=cursor.getDoubleAttribute("y2",10);
          if (x>=org_x && x<=frame_x2 && x2>=org_x && x2<=frame_x2 &&
              y>=org_y && y<=frame_y2 && y2>=org_y && y2<=frame_y2) {
            c_nd_objects.addSubtree(cursor);
          }
        }      
        else {
          double x=cursor.getDoubleAttribute("x",0);
          double y=cursor.getDoubleAttribute("y",0);
          double w=cursor.getDoubleAttribute("width",100);
          double h=cursor.getDoubleAttribute("height",10);
          if (x>=org_x && y >=org_y && (x+w)<=frame_x2 && (y+h)<=frame_y2) {
            c_nd_objects.addSubtree(cursor);
          }
        }
      }
      cursor.nextSibling();
    }
    // This second pass works on the copies. Page becomes 0, and the frame origin is subtracted
    // from each coordinate, truncated to two decimals by the int cast; for example, x 25.678 with
    // org_x 10.5 gives 15.17.
    cursor = this.locate("OBJECTS");
    cursor.firstChild();
    while (cursor.isValid()) {
      cursor.setAttribute("page",0);
      double y = cursor.getDoubleAttribute("y",0);
      cursor.setAttribute("y",(int)((y-org_y)*100)/100d);
      double x= cursor.getDoubleAttribute("x",0);
      cursor.setAttribute("x",(int)((x-org_x)*100)/100d);
      y = cursor.getDoubleAttribute("y2",-1);
      if (y != -1)
        cursor.setAttribute("y2",(int)((y-org_y)*100)/100d);
      x= cursor.getDoubleAttribute("x2",-1);
      if (x != -1)
        cursor.setAttribute("x2",(int)((x-org_x)*100)/100d);
      cursor.nextSibling();
    }
    this.isvalid = true;

    return true;
  }

  public boolean addFrameAbsolute(JfpForm targetForm, CiraliXmlDocument targetdoc, String strTargetAreaNodeName, int zeroBasedPageIdx, double xpos, double ypos) {
    // Returns false without copying when the target area does not exist.
    XmlCursor c_dest = targetdoc.locate(strTargetAreaNodeName);
    XmlCursor c_src = this.locate("OBJECTS");
    c_src.firstChild();

    if (c_dest.isValid() == false) return false;

    while (c_src.isValid()) {
      XmlCursor cursor = c_dest.addSubtree(c_src);

      // The page is set, and the offset is added to every coordinate, undoing the shift from
      // parseFrame, so xpos and ypos place the frame's top-left corner.
      cursor.setAttribute("page",zeroBasedPageIdx);

      double x=cursor.getDoubleAttribute("x",0);
      cursor.setAttribute("x",(int)((x+xpos)*100)/100d);
      double y=cursor.getDoubleAttribute("y",0);
      cursor.setAttribute("y",(int)((y+ypos)*100)/100d);

      // Here Double.MAX_VALUE marks an absent x2/y2, so only objects with end points have them
      // moved.
      x=cursor.getDoubleAttribute("x2",Double.MAX_VALUE);
      if (x != Double.MAX_VALUE) cursor.setAttribute("x2",(int)((x+xpos)*100)/100f);
      y=cursor.getDoubleAttribute("y2",Double.MAX_VALUE);
      if (y != Double.MAX_VALUE) cursor.setAttribute("y2",(int)((y+ypos)*100)/100f);

      // Only when the target is the OBJECTS area is each copy also registered with the form.
      if ("OBJECTS".equalsIgnoreCase(strTargetAreaNodeName)) {
        targetForm.addObjects(cursor,1);
      }

      c_src.nextSibling();
    }
    this.isvalid = true;
    return true;
  }

  /**
   * Uses the same page and containment tests as parseFrame, but rounds the bounds with my_round
   * and deletes matches from sourcedoc instead of copying them. Returns false only when the frame
   * is missing or not a FRAME, and true even when nothing was deleted.
   */
  public static boolean removeFrame(String strObjectAreaNodeName, String framename, CiraliXmlDocument sourcedoc) {
    double height = 0;
    double width  = 0;
    double org_x   = 0;
    double org_y   = 0;
    Collection objects2BeDeleted = new ArrayList();

    XmlCursor c_frame = sourcedoc.locateNameEx(strObjectAreaNodeName, framename);

    if (c_frame.isValid() == false) {
      logger.info("removeFrame - Frame "+framename+" not found in objectarea '"+strObjectAreaNodeName+"'");
      return false;
    }
    if (c_frame.getName().equals("FRAME") == false) {
      logger.info("removeFrame - Object named "+framename+" is not a frame");
      return false;
    }

    org_x = c_frame.getDoubleAttribute("x",0);
    org_y = c_frame.getDoubleAttribute("y",0);
    width = c_frame.getDoubleAttribute("width",100);
    height = c_frame.getDoubleAttribute("height",10);

    double frame_x2 = my_round(org_x + width);
    double frame_y2 = my_round(org_y + height);

    int frame_page = c_frame.getIntAttribute("page",0);

    XmlCursor cursor = sourcedoc.locate(strObjectAreaNodeName);
    cursor.firstChild();
    while (cursor.isValid()) {
      if (cursor.getIntAttribute("page",-1) != frame_page) {
        cursor.nextSibling();
        continue;
      }
      if (cursor.getName().equals("LINE")) {
        double x=cursor.getDoubleAttribute("x",0);
        double y=cursor.getDoubleAttribute("y",0);

        double x2=cursor.getDoubleAttribute("x2",100);
        double y2=cursor.getDoubleAttribute("y2",10);

        if (x>=org_x && x<=frame_x2) {
          if (x2>=org_x && x2<=frame_x2) {
            if (y>=org_y && y<=frame_y2) {
              if (y2>=org_y && y2<=frame_y2) {
                // wir müssen uns das merken, da sich die Liste ändern könnte, wenn wir das Element sofort entfernen
                objects2BeDeleted.add(cursor.copy());
              }
            }
          }
        }
      }
      else {
        double x=cursor.getDoubleAttribute("x",0);
        double y=cursor.getDoubleAttribute("y",0);
        double w=cursor.getDoubleAttribute("width",100);
        double h=cursor.getDoubleAttribute("height",10);
        if (x>=org_x && y >=org_y && (x+w)<=frame_x2 && (y+h)<=frame_y2) {
          // wir müssen uns das merken, da sich die Liste ändern könnte, wenn wir das Element sofort entfernen
          objects2BeDeleted.add(cursor.copy());
        }
      }
      cursor.nextSibling();
    }
    
    Iterator it = objects2BeDeleted.iterator();
    while (it.hasNext()) {
      XmlCursor el = (XmlCursor) it.next();

      logger.debug("Entferne das Element: " + el.getName() + "  - " + el.getValue("name"));
      el.delete();
    }
    return true;
  }


}
