package de.belterix.barcode;

import de.belterix.commons.core.Ct;
import de.belterix.xml.XmlCursor2;

import java.awt.Rectangle;

public class Rect {
   public final static double POINTS_PER_INCH = 72.2617354;

   // welt koordinaten eines rechtecks

   public double left=0.0, right=0.0, top=0.0, bottom=0.0, width=0.0, height=0.0;

   /**
    * device coordinates, computed by updateDeviceCoords(..)
    */
   // user koordinaten
   public double deviceLeft=0.0, deviceRight=0.0, deviceTop=0.0, deviceBottom=0.0, deviceWidth=0.0, deviceHeight=0.0;
   // user koordinaten diskret
   public int pixelLeft = 0, pixelRight = 0, pixelTop = 0, pixelBottom = 0, pixelWidth = 0, pixelHeight = 0;

   public double zoom = 1.0;

   // used for serialization
   public boolean useCorners = false;

   public Rect() {

   } // --constructor 1

   /**
    * Width and height are stored as positive values even when the corners are given in reverse
    * order.
    */
   public Rect(double left, double top, double right, double bottom) {
      this.left = left;
      this.right = right;
      this.top = top;
      this.bottom = bottom;
      width = right - left;
      if (width < 0.0) width = -width;
      height = bottom - top;
      if (height < 0.0) height = -height;
   } // --constructor 2

   /** set rect location by left,top and size by width height
   @param double left
   @param double top
   @param double width
   @param double height

    */

   public void setRect(double left, double top, double width, double height) {
      // Unlike the corner constructor, a negative width or height is kept and puts right or bottom
      // before left or top.
      this.left = left;
      right = left + width;
      this.top = top;
      bottom = top + height;
      this.width = width;
      this.height = height;

   } // setRect

   public Rect(Rect aRect) {
      this.left = aRect.left;
      this.right = aRect.right;
      this.top = aRect.top;
      this.bottom = aRect.bottom;
      // Width and height are recomputed from the copied corners rather than copied, so they are
      // always non-negative here.
      width = right - left;
      if (width < 0.0) width = -width;
      height = bottom - top;
      if (height < 0.0) height = -height;
      this.deviceLeft = aRect.deviceLeft;
      this.deviceRight = aRect.deviceRight;
      this.deviceTop = aRect.deviceTop;
      this.deviceBottom = aRect.deviceBottom;
      this.deviceWidth = aRect.deviceWidth;
      this.deviceHeight = aRect.deviceHeight;
      this.pixelLeft = aRect.pixelLeft;
      this.pixelRight = aRect.pixelRight;
      this.pixelTop = aRect.pixelTop;
      this.pixelBottom = aRect.pixelBottom;
      this.pixelWidth = aRect.pixelWidth;
      this.pixelHeight = aRect.pixelHeight;
      this.zoom = aRect.zoom;
      this.useCorners = aRect.useCorners;
   } // --constructor 3

   /**
    * changes the width and the height of this rectangle by the given parameters only,
    * refreshed the right and bottom edge coordinates of the rectangle, which keep the left and the top coordinate in place.
    * so no device coordinates AND no zoom is beeing updated here.
    * zoom and device coordinates are to be computed anywhere at any layer above.
    * @param newXDim_mm
    * @param newYDim_mm
    */
   public void setSize(double newXDim_mm, double newYDim_mm) {
      this.width = newXDim_mm;
      this.height = newYDim_mm;
      right = left + width;
      bottom = top + height;
   }



   /**constructor used to create a box from the attributes of an xml element - mainly from layout document
    <p>
    @param cursor - cursor on the xml element
    @param useCorners - true if the element defines x2/y2 instead of width/height
    */

   public Rect(XmlCursor2 cursor, boolean useCorners) {
      left = cursor.getDoubleAttribute("x", 0.0);
      top = cursor.getDoubleAttribute("y", 0.0);
      if (useCorners) {
         bottom = cursor.getDoubleAttribute("y2", 0.0);
         right = cursor.getDoubleAttribute("x2", 0.0);
         // In corner mode, width and height are kept positive. In size mode, they are used as
         // given to derive right and bottom.
         width = Math.abs(right - left);
         height = Math.abs(bottom - top);
         this.useCorners = true;
      } else {
         width = cursor.getDoubleAttribute("width", 0.0);
         height = cursor.getDoubleAttribute("height", 0.0);
         right = left + width;
         bottom = top + height;
      }
   } // --constructor 5

   /**
    * @param c
    *            XmlCursor2 : a cursor with 'current' element from this Rectangle may be set
    */
   public void saveTo(XmlCursor2 c) {  // MM

      c.setAttribute("x", Ct.round(left));
      c.setAttribute("y", Ct.round(top));
      // The attribute form written matches useCorners, so a rect read with x2/y2 is written back
      // with x2/y2.
      if (useCorners) {
         c.setAttribute("y2", Ct.round(bottom));
         c.setAttribute("x2", Ct.round(right));
      } else {
         c.setAttribute("width", Ct.round(width));
         c.setAttribute("height", Ct.round(height));
      }
   } // -saveTo

   public static double toDeviceUnits(double zoom, double value) {
      return value * zoom * POINTS_PER_INCH / 25.4;
   }

   public static int toDeviceUnitsRounded(double zoom, double value) {
      // Adding 0.5 before the cast rounds non-negative values to the nearest unit; negative values
      // round toward zero instead.
      return (int)((value * zoom * POINTS_PER_INCH / 25.4) + 0.5);
   }

   /**
    * @param zoom the zoom factor for which all conversion should be done. It is used for converting values from world coordinates -> device coordinates.
    * @param page the currently rendering page
    * @param pageheight_worldspace_MM the page's height in world coordinates MM.
    */
   public void updateDeviceCoords(double zoom, int page, double pageheight_worldspace_MM) {
      this.zoom = zoom;
      // Example at zoom 1: left = 25.4 mm gives deviceLeft ≈ 72.26 and pixelLeft = 72.
      deviceLeft = left * zoom * POINTS_PER_INCH / 25.4;
      pixelLeft = (int) (deviceLeft + 0.5);

      deviceRight = right * zoom * POINTS_PER_INCH / 25.4;
      pixelRight = (int) (deviceRight + 0.5);

      // Only the vertical edges receive the page offset, page * pageheight, matching the stacking
      // in Graphics2DRenderer.transformPos2Renderer.
      deviceTop = (pageheight_worldspace_MM * page + top) * zoom * POINTS_PER_INCH / 25.4;
      pixelTop = (int) (deviceTop + 0.5);

      deviceBottom = (pageheight_worldspace_MM * page + bottom) * zoom * POINTS_PER_INCH / 25.4;
      pixelBottom = (int) (deviceBottom + 0.5);

      deviceWidth = deviceRight - deviceLeft;
      if (deviceWidth < 0) deviceWidth = -deviceWidth;
      pixelWidth = (int) (deviceWidth + 0.5);

      deviceHeight = deviceBottom - deviceTop;
      if (deviceHeight < 0) deviceHeight = -deviceHeight;
      pixelHeight = (int) (deviceHeight + 0.5);
   } // -updateUser()

   /**
    * recomputes the pixel and world coordinates from the device coordinates.
    *
    * @param zoom
    * @param page
    * @param pageheight_worldspace_MM
    */
   public void updateWorldCoords(double zoom, int page, double pageheight_worldspace_MM) {
      // This is the inverse of updateDeviceCoords: the device fields are the input, and the pixel
      // and world fields are overwritten from them.
      this.zoom = zoom;
      pixelLeft = (int) (deviceLeft + 0.5);
      pixelRight = (int) (deviceRight + 0.5);
      pixelTop = (int) (deviceTop + 0.5);
      pixelBottom = (int) (deviceBottom + 0.5);
      deviceWidth = deviceRight - deviceLeft;
      if (deviceWidth < 0) deviceWidth = -deviceWidth;
      pixelWidth = (int) (deviceWidth + 0.5);
      deviceHeight = deviceBottom - deviceTop;
      if (deviceHeight < 0) deviceHeight = -deviceHeight;
      pixelHeight = (int) (deviceHeight + 0.5);

      left = deviceLeft / (zoom * POINTS_PER_INCH / 25.4);
      right = deviceRight / (zoom * POINTS_PER_INCH / 25.4);
      // The page offset is subtracted again so that top and bottom are relative to their own page.
      top = (deviceTop / (zoom * POINTS_PER_INCH / 25.4)-(pageheight_worldspace_MM * page));
      bottom = (deviceBottom / (zoom * POINTS_PER_INCH / 25.4)-(pageheight_worldspace_MM * page));
      width = Math.abs(right - left);
      height = Math.abs(bottom - top);
   } // updateWorldCoords


   public int pageIndexAt(int devicePos, double zoom, double pageheight_worldspace_MM) {
      int dRetVal = 0;
      // Example at zoom 1 with a 297 mm page: device position 900 gives about 316.4 mm, which is
      // page 1. The cast truncates toward zero, so positions just above page 0 also give 0.
      double worldY = devicePos / (zoom * POINTS_PER_INCH / 25.4);
      dRetVal = (int)(worldY/pageheight_worldspace_MM);
      return dRetVal;
   }

   /** print position datas in world and user coordinates to system.out
    */
   public void dump() {
      System.out.println("world: lx1: " + Ct.round(left) + " rx2: " + Ct.round(right) + " ty1: " + Ct.round(top) + " by2: " + Ct.round(bottom));
      System.out.println("user: lx1: " + deviceLeft + " rx2: " + deviceRight + " ty1: " + deviceTop + " by2: " + deviceBottom + " w: " + deviceWidth + " h:" + deviceHeight);
   } // dump

   /**
    * utility method used to convert this Rect into an awt Rectangle.
    * @return Rectangle with pixel coordinates from this MM rect
    */
   public Rectangle toRectangle() {
      // The pixel fields stay 0 until updateDeviceCoords or updateWorldCoords has run.
      return new Rectangle(pixelLeft, pixelTop, pixelWidth, pixelHeight);
   }

   /**
    * tests if the parameter rect lies within this rect
    * @param other Rect
    * @return true if all edges of other lie within this rect, else false
    */
   public boolean intersects(Rect other) {
      if (other.left < left || other.left > right) return false;
      if (other.top < top || other.top > bottom) return false;

      if (other.right < left || other.right > right) return false;
      if (other.bottom < top || other.bottom > bottom) return false;

      return true;
   }

   public boolean contains(int x, int y) {
      // Edges are inclusive and compared in pixel units, so this needs pixel coordinates computed
      // first.
      if (x < pixelLeft || x > pixelRight) return false;
      if (y < pixelTop || y > pixelBottom) return false;
      return true;
   } // contains

} // Rect
