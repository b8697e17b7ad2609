package de.belterix.jfp.textmetrics;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util.DebugLog;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 Implements functions that manage a list of fonts that occur on a page
 FontMetrics are values that contain the size of a rendered font, dependent of the size, font, zoom, and rendering device
 --get a fontMetrics-object for every nominal-Size-and fontfamily that occurs on the document
 --each data-set is a fontmetrics-data-buffer(may be rescaled)
 */
 
class FontMetricsTable {
  private static DebugLog LOG = DebugLog.create("JfpTextmetricsFontDataTable");
  private Graphics2D graphics; // graphics-surface to work with
  private ArrayList cache = new ArrayList(); // holds list of all fonts metrics

  /**
   ctor  create a dummy-image-buffer and get its graphics-objects -used as font-or-devicecontext afterwards
   */
  public FontMetricsTable() {
    // A 10x10 image exists only to supply a Graphics2D for reading metrics.
    BufferedImage fontImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);

    // get the Graphics2D to work with
    graphics = fontImage.createGraphics();
  } // 1 / Ctor

  /**
   ctor with graphic-surface-object - that is used to read font-metrics from
   */
  protected FontMetricsTable(Graphics2D graphics) {
    this.graphics = graphics;
  } //1 / ctor

  /**
   rescale all data-sets to the given zoom
   */
  public void rescaleAll(double zoomfactor) {
    int ctr;
    FontMetricsData data;

    for(ctr = 0; ctr < cache.size(); ctr++) {
      data = (FontMetricsData) cache.get(ctr);
      data.rescale(zoomfactor);
    }

    LOG.debugOnce("num fonts in list: " + cache.size());
  } //1 / rescaleAll

  /**
   look if the font was in use on this page before, and return pre-initialized structure, if not init a new one
   */
  public FontMetricsData getData(
      FjdCreatesFonts createFontMgr,
      String ciraliFontface,
      int style,
      double size,
      double zoomfactor,
      boolean precise) {
    FontMetricsData data;

    for(int ctr = 0; ctr < cache.size(); ctr++) {
      data = (FontMetricsData) cache.get(ctr);

      if(data.fontFace.equals(ciraliFontface) &&
            data.style == style &&
            data.getSize() == size &&
            data.precise == precise) { //found - fontdata was already registered
        // fresh tells the caller whether the entry was just built (true) or reused (false).
        data.fresh = false; // tell the caller, that this was done before..
        return data;
      }
    } // for

    // Create a new font-approximation-structure  & use it
    data = new FontMetricsData(createFontMgr, 
                               ciraliFontface,
                               style,
                               size,
                               graphics, 
                               zoomfactor,
                               precise);

    data.fresh = true;
    cache.add(data);

    return data;
  } //1 / getData

  /**
   * Entries still referenced elsewhere, e.g. by a TextAtom, keep their metrics but lose their
   * font.
   */
  public void clear() {
    FontMetricsData data;

    for(int ctr = 0; ctr < cache.size(); ctr++) {
      data = (FontMetricsData) cache.get(ctr);
      data.font = null;
    }

    cache = new ArrayList();
  } //1 / clear

} // class FontMetricsTable
