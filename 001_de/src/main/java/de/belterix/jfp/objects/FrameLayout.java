/*
 * Copies the objects lying inside a named FRAME element of a form document into a standalone FRAME
 * document, shifted so that they are relative to the frame's top-left corner. It can later stamp
 * them onto a page of another document at an offset. normalizeToFrame must run first, because it
 * builds the OBJECTS child that copyObjectsToPage reads. The static removeFrame applies the same
 * containment test but deletes the matching objects from the source instead.
 */
package de.belterix.jfp.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.xml.FormDocument;

/**
 * common class to describe the possible layout of a frame. Each frame object
 * will be represented by this helper class.
 */
class FrameLayout extends FormDocument {

  static Reporter LOG = Reporter.create(FrameLayout.class.getName());

  String frameName;

  // standard behaviour/settings for the frames..
  boolean isMaster = false;

  private ArrayList items = new ArrayList();

  // the current frames location and dimension, referenced from PAGE 0 0 point.
  double x;
  double y;
  double width;
  double height;
  /**
   * Cleared at the start of normalizeToFrame and set only when it or copyObjectsToPage completes,
   * so it stays false after a failed frame lookup.
   */
  boolean positioned = false;


  public FrameLayout() {
    this.frameName = "";
    this.height = 0.0;
    this.width = 0.0;
    this.x = 0.0;
    this.y = 0.0;

    this.positioned = false;
    this.isMaster = false;
  }

  public String getFrameName() {
    return this.frameName;
  }

  /**
   * Rounds to two decimals by shifting, adding 0.5 and truncating through int, e.g. 3.456 gives
   * 345.6 + 0.5 = 346.1, truncated to 346, then 3.46; removeFrame uses it for the frame's right
   * and bottom edges.
   */
  public static double round22(double val) {
    return (int) (val * 100 + 0.5) / 100.0;
  }


  /**
   * transfer all objects inside the defined frame into this new
   * CLIENT document.
   *
   * @param object_area_name name of the object area containing the frame
   * @param frame_name  name of the frame we are looking for inside the source document
   * @param source      DOM reference to the source document with is containing the frame
   * @return true if frame was found and positioned, false otherwise.
   */
  public boolean normalizeToFrame(final String object_area_name, final String frame_name, FormDocument source) {

    this.positioned = false;
    this.isMaster = false;
    this.frameName = frame_name;
    // The FRAME document and its OBJECTS container are set up before the lookup, so they exist
    // even when the method returns false below.
    this.createDocument("FRAME");

    DomCursor frameObjects = this.getRootNode().addChild("OBJECTS", "");

    DomCursor orig = source.findNamedNode(object_area_name, frame_name);
    if (false == orig.hasElement()) {
      LOG.info("Frame " + frame_name + " not found in objectarea '" + object_area_name + "'");
      return false;
    }

    // ensure, that this has to be a FRAME reference
    if (false == orig.getTagName().equals("FRAME")) {
      LOG.info("Object named " + frame_name + " is not a frame");
      return false;
    }

    this.isMaster = orig.getAttribute("master", false);

    // Missing attributes fall back to a 100 by 10 frame at the origin on page 0.
    this.x = orig.getAttribute("x", 0.0);
    this.y = orig.getAttribute("y", 0.0);
    this.width = orig.getAttribute("width", 100.0);
    this.height = orig.getAttribute("height", 10.0);

    double max_x = this.round2(this.x + this.width);
    double max_y = this.round2(this.y + this.height);
    int page = orig.getAttribute("page", 0);


    // Walks the direct children of the object area; only elements on the frame's page count, and
    // elements without a page attribute read as -1.
    DomCursor node = source.findNode(object_area_name);

    double obj_x, obj_y, obj_h, obj_w, obj_x2, obj_y2;

    node.moveToFirstChild();
    while (node.hasElement()) {
      if (node.getAttribute("page", -1) == page) {
        // A line counts as inside when both endpoints lie within the frame's closed rectangle; a
        // missing x2 or y2 defaults to 100 or 10.
        if (node.getTagName().equals("LINE")) {
          obj_x = node.getAttribute("x", 0.0);
          obj_y = node.getAttribute("y", 0.0);
          obj_x2 = node.getAttribute("x2", 100.0);
          obj_y2 = node.getAttribute("y2", 10.0);
          if (obj_x >= this.x &&
                  obj_x <= max_x &&
                  obj_x2 >= this.x &&
                  obj_x2 <= max_x &&
                  obj_y >= this.y &&
                  obj_y <= max_y &&
                  obj_y2 >= this.y &&
                  obj_y2 <= max_y)

            frameObjects.appendDeepCopy(node);

        } else {
          // it is inside
          obj_x = node.getAttribute("x", 0.0);
          obj_y = node.getAttribute("y", 0.0);
          obj_w = node.getAttribute("width", 100.0);
          obj_h = node.getAttribute("height", 10.0);
          // Other objects need their whole box inside, e.g. frame x 20 with width 50 (max_x 70)
          // accepts an object at x 30 of width 40 but rejects width 41.
          if (obj_x >= this.x &&
                  obj_y >= this.y &&
                  obj_x + obj_w <= max_x &&
                  obj_y + obj_h <= max_y)
            frameObjects.appendDeepCopy(node);
        }
      }
      node.moveToNextSibling();
    }


    // normalize sucured objects to be based on the frames left upper corner.
    node = this.findNode("OBJECTS");
    double dd;
    node.moveToFirstChild();
    while (node.hasElement()) {
      node.setAttribute("page", 0);
      // Truncates toward zero at two decimals rather than rounding: frame x 20 and object x 35.678
      // give 1567.8, cast to 1567, so 15.67; every copy is moved to page 0.
      node.setAttribute("y", (int) (100 * (node.getAttribute("y", 0.0) - this.y)) / 100.0);

      node.setAttribute("x", (int) (100 * (node.getAttribute("x", 0.0) - this.x)) / 100.0);

      // The -1 default marks an absent x2 or y2, so only elements carrying these end-point
      // attributes get them shifted.
      dd = node.getAttribute("y2", -1.0);
      if (dd != -1)
        node.setAttribute("y2", (int) (100 * (dd - this.y)) / 100.0);

      dd = node.getAttribute("x2", -1.0);
      if (dd != -1)
        node.setAttribute("x2", (int) (100 * (dd - this.x)) / 100.0);


      node.moveToNextSibling();
    }


    this.positioned = true;
    return true;

  }


  /**
   * Appends a deep copy of each OBJECTS child to the named area of ownerDoc, on obj_page and
   * shifted by the offsets with two-decimal truncation; returns false without copying when that
   * area is missing.
   */
  public boolean copyObjectsToPage(JfpForm form, final FormDocument ownerDoc, final String object_area_name, int obj_page, double x_offset, double y_offset) {

    // get the target object area of the owner document
    DomCursor targetArea = ownerDoc.findNode(object_area_name);
    double dd;

    // now get the objects of this layout to be copied to the new page
    DomCursor frameObjects = this.findNode("OBJECTS");
    frameObjects.moveToFirstChild();

    if (false == targetArea.hasElement()) {
      return false;
    }

    // and copy everything from the master layout to our current layout object area on form level
    while (frameObjects.hasElement()) {
      DomCursor copiedNode = targetArea.appendDeepCopy(frameObjects);

      copiedNode.setAttribute("page", obj_page);
      copiedNode.setAttribute("x", (int) (100 * (copiedNode.getAttribute("x", 0.0) + x_offset)) / 100.0);
      copiedNode.setAttribute("y", (int) (100 * (copiedNode.getAttribute("y", 0.0) + y_offset)) / 100.0);

      // Double.MAX_VALUE marks an absent attribute here, so x2 and y2 move only when present, e.g.
      // x2 15.5 with x_offset 100 becomes 115.5.
      dd = copiedNode.getAttribute("x2", Double.MAX_VALUE);
      if (dd != Double.MAX_VALUE)
        copiedNode.setAttribute("x2", (int) (100 * (dd + x_offset)) / 100.0f);

      dd = copiedNode.getAttribute("y2", Double.MAX_VALUE);
      if (dd != Double.MAX_VALUE)
        copiedNode.setAttribute("y2", (int) (100 * (dd + y_offset)) / 100.0f);


      // Only when the target area is named OBJECTS, ignoring case, is each copy also handed to the
      // form through addObjects.
      if ("OBJECTS".equalsIgnoreCase(object_area_name)) {
        form.addObjects(new de.belterix.commons.xml.XmlCursor(copiedNode.element.getOwnerDocument(), copiedNode.element), 1);
      }

      frameObjects.moveToNextSibling();
    }

    this.positioned = true;
    return true;
  }


  /**
   * Deletes every object inside the named frame on its page from source, using the same tests as
   * normalizeToFrame; returns false when the name is missing or is not a FRAME, otherwise true
   * even if nothing matched.
   */
  public static boolean removeFrame(final String object_area_name, final String frame_name, FormDocument source) {

    double
            frame_x = 0.0,
            frame_y = 0.0,
            frame_w = 0.0,
            frame_h = 0.0;

    Collection items = new ArrayList();

    DomCursor orig = source.findNamedNode(object_area_name, frame_name);

    if (false == orig.hasElement()) {
      LOG.info("removeFrame - Frame " + frame_name + " not found in objectarea '" + object_area_name + "'");
      return false;
    }

    if (false == orig.getTagName().equals("FRAME")) {
      LOG.info("removeFrame - Object named " + frame_name + " is not a frame");
      return false;
    }

    double left = orig.getAttribute("x", 0.0);
    double top = orig.getAttribute("y", 0.0);
    double w = orig.getAttribute("width", 100.0);
    double h = orig.getAttribute("height", 10.0);


    double right = round22(left + w);
    double bottom = round22(top + h);
    int page = orig.getAttribute("page", 0);


    DomCursor node = source.findNode(object_area_name);

    double obj_x, obj_y, obj_h, obj_w, obj_x2, obj_y2;

    node.moveToFirstChild();
    while (node.hasElement()) {
      if (node.getAttribute("page", -1) == page) {
        if (node.getTagName().equals("LINE")) {
          obj_x = node.getAttribute("x", 0.0);
          obj_y = node.getAttribute("y", 0.0);
          obj_x2 = node.getAttribute("x2", 100.0);
          obj_y2 = node.getAttribute("y2", 10.0);
          if (obj_x >= left &&
                  obj_x <= right &&
                  obj_x2 >= left &&
                  obj_x2 <= right &&
                  obj_y >= top &&
                  obj_y <= bottom &&
                  obj_y2 >= top &&
                  obj_y2 <= bottom)

            items.add(node.duplicate());

        } else {
          // it is inside
          obj_x = node.getAttribute("x", 0.0);
          obj_y = node.getAttribute("y", 0.0);
          obj_w = node.getAttribute("width", 100.0);
          obj_h = node.getAttribute("height", 10.0);
          if (obj_x >= left &&
                  obj_y >= top &&
                  obj_x + obj_w <= right &&
                  obj_y + obj_h <= bottom)
            items.add(node.duplicate());
        }
      }
      node.moveToNextSibling();
    }

    DomCursor lc;

    // Removal waits until the sibling walk is over, so the traversal cursor never steps from an
    // element already detached from the tree.
    for (Iterator iter = items.iterator(); iter.hasNext();) {
      lc = (DomCursor) iter.next();
      LOG.debug("Entferne das Element: " + lc.getTagName() + "  - " + lc.getText("name"));
      lc.removeElement();
    }

    return true;
  }


}
