/*
 * Converts millimetre world coordinates into Java2D device units and forwards polyline, polygon,
 * text, colour and font calls to one Graphics2D. transformPos2Renderer scales by zoom and
 * POINTS_PER_INCH/25.4 and stacks pages vertically through offsetForPage, which subclasses may
 * override. The polygon and polyline methods expect points that have already passed through that
 * conversion.
 */
package de.belterix.barcode;

import de.belterix.commons.genrenderer.GenericRenderingInterface;
import de.belterix.util.DebugLog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/** this class implements just a minimal set
 * of a renderer for linear drawing operations on the
 *  java 2d graphics engine.
 *

 *
 */
public class Graphics2DRenderer implements GenericRenderingInterface {
   static DebugLog LOG = DebugLog.create("GenericRendererGraphics2D");

   /**
    * Same value as Rect.POINTS_PER_INCH, so positions computed here line up with
    * Rect.updateDeviceCoords.
    */
   final static double POINTS_PER_INCH = 72.2617354;

   Graphics2D graphics;

   double zoom;

   double pageHeight;

   public Graphics2DRenderer(Graphics2D g, double zoomFactor, double pageHeight) {
      graphics = g;
      zoom = zoomFactor;
      this.pageHeight = pageHeight;
   }

   /**
    * Only y receives this offset; e.g. page 2 with a 297 mm page height starts at 594 mm.
    */
   public double offsetForPage(double ph, double pageIdx) {
      return ph*pageIdx;
   }

   /**this method is used to translate this renderers world coordinates MM into this devices
    * pixel infrastructure / default units.
    * @param ptInWorldCordinates_MM
    * @param page
    * @return
    */
   @Override
   public Point2D transformPos2Renderer(Point2D ptInWorldCordinates_MM, int page) {
      double worldX = ptInWorldCordinates_MM.getX();
      double worldY = ptInWorldCordinates_MM.getY();
      double uLeft = worldX*zoom * POINTS_PER_INCH/25.4;
      // The added 0.5 makes the later (int) casts in drawPolyline and fillPolygon round
      // non-negative values: at zoom 1, 25.4 mm gives 72.26, plus 0.5 is 72.76, cast to 72.
      double uiLeft = uLeft + 0.5;
      double uTop = (offsetForPage(pageHeight, page)+worldY)*zoom * POINTS_PER_INCH/25.4;
      double uiTop = uTop + 0.5;
      return new Point2D.Double(uiLeft, uiTop);
   } // transformPos2Renderer

   public boolean drawPolyline(Point2D[] aTransformedPoints) {
      // A null or empty point array draws nothing but still reports success.
      if (null==aTransformedPoints || 0==aTransformedPoints.length) return true;
      int [] x = new int[aTransformedPoints.length];
      int [] y = new int[aTransformedPoints.length];
      for (int i=0;i<aTransformedPoints.length;i++) {
         x[i] = (int) aTransformedPoints[i].getX();
         y[i] = (int) aTransformedPoints[i].getY();
      };
      graphics.drawPolyline(x, y, aTransformedPoints.length);
      return true;
   }

   @Override
   public boolean fillPolygon(Point2D[] aTransformedPoints) {
      if (null == aTransformedPoints || 0 == aTransformedPoints.length) return true;
      int[] x = new int[aTransformedPoints.length];
      int[] y = new int[aTransformedPoints.length];
      for (int i = 0; i < aTransformedPoints.length; i++) {
         x[i] = (int) aTransformedPoints[i].getX();
         y[i] = (int) aTransformedPoints[i].getY();
      }
      graphics.fillPolygon(x, y, aTransformedPoints.length);
      return true;
   } // fillPolygon

   @Override
   public void drawString(String strValue, Point2D pos) {
      // Unlike the polygon methods, text keeps the fractional position.
      graphics.drawString(strValue, (float) pos.getX(), (float) pos.getY());
   }

   @Override
   public Color getColor() {
      return graphics.getColor();
   }

   @Override
   public void setColor(Color newValue) {
      graphics.setColor(newValue);
   }

   @Override
   public void setFont(Font newValue) {
      graphics.setFont(newValue);
   }


}
