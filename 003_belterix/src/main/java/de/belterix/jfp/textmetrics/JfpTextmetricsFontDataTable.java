/*
 * Caches JfpTextmetricsFontData in a list keyed by face, style, size and precise flag, so repeated
 * registrations reuse one entry. All entries share one Graphics2D, by default that of a 10 by 10
 * offscreen image. rescale passes a new zoom to every entry, and destruct drops them all.
 */
package de.belterix.jfp.textmetrics;

import de.belterix.commons.core.FjdCreatesFonts;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * The fonts a form uses: one JfpTextmetricsFontData per face, style, size and precise flag.
 */
class JfpTextmetricsFontDataTable {
  private Graphics2D graphics;
  private ArrayList list = new ArrayList();

  JfpTextmetricsFontDataTable() {
    this(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics());
  }

  JfpTextmetricsFontDataTable(Graphics2D graphics) {
    this.graphics = graphics;
  }

  /**
   * Linear search; a hit ignores zoomfactor and createFontMgr. For example, registering face F,
   * style 1, size 10 at zoom 2 after it was created at zoom 1 returns the entry still scaled for
   * zoom 1.
   */
  JfpTextmetricsFontData registerFont(FjdCreatesFonts createFontMgr, String ciraliFontface, int style, double size, double zoomfactor, boolean precise) {
    for (int ctr = 0; ctr < list.size(); ctr++) {
      JfpTextmetricsFontData data = (JfpTextmetricsFontData) list.get(ctr);
      // Size is compared by exact double equality, so 10.0 and 10.000001 get separate entries.
      if (data.family.equals(ciraliFontface) && data.style == style && data.getSize() == size && data.precise == precise) {
        data.bFreshlyCreated = false;
        return data;
      }
    }
    JfpTextmetricsFontData data = new JfpTextmetricsFontData(createFontMgr, ciraliFontface, style, size, graphics, zoomfactor, precise);
    // Marks this entry as built by the call, so the caller can tell; the loop above resets the
    // flag to false on reuse.
    data.bFreshlyCreated = true;
    list.add(data);
    return data;
  }

  void rescale(double zoomfactor) {
    for (int ctr = 0; ctr < list.size(); ctr++) {
      ((JfpTextmetricsFontData) list.get(ctr)).rescale(zoomfactor);
    }
  }

  void destruct() {
    // Replaces the list instead of clearing it, so the table stays usable after destruct and
    // starts out empty.
    list = new ArrayList();
  }
}
