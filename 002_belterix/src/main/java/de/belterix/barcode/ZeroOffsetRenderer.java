package de.belterix.barcode;

import java.awt.Graphics2D;

/** a Graphics2DRenderer which ignores the page offset,
 * so every page is drawn at the origin.
 *

 *
 */
public class ZeroOffsetRenderer extends Graphics2DRenderer {
   public ZeroOffsetRenderer(Graphics2D g, double zoomFactor, double pageHeight) {
      super(g, zoomFactor, pageHeight);
   }

   @Override
   public double offsetForPage(double ph, double pageIdx) {
      // Every page maps onto the same origin, so the page index no longer shifts y.
      return 0.;
   }

}
