package de.belterix.jfp.textmetrics;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.xml.FontStyle;

import java.awt.Graphics2D;

/**
 class holding the font metrics of the fonts in use
 **/
 
public class TextMetrics {
  /**
   * Holds the state between getMetrics and stringWidth: stringWidth always measures with the last
   * font requested.
   */
  private FontMetricsTable table = new FontMetricsTable();
  private FontMetricsData currentMetrics = null;

  public TextMetrics() {
    table = new FontMetricsTable();
  } //1 / ctor

  public TextMetrics(Graphics2D graphics) {
    table = new FontMetricsTable(graphics);
  } //1 / ctor

  /**
   set zoom to be supported
   */
  public void setZoom(double zoomfactor) {
    table.rescaleAll(zoomfactor);
  } //1

  /**
   get metrics for a specific font-combination
   */
  public FontMetricsData getMetrics(
      FjdCreatesFonts createFontMgr,
      String ciraliFontface,
      int style,
      int size,
      double zoomfactor,
      boolean precise) {

    currentMetrics = table.getData(createFontMgr, ciraliFontface, style, size, zoomfactor, precise);

    return currentMetrics;
  } //1 / getMetrics

  public FontMetricsData getMetrics(FjdCreatesFonts createFontMgr, FontStyle font){
    // Defaults to zoom 1.0 and the non-precise fitting search.
    return getMetrics(createFontMgr, font, 1.0, false);
  } // 1 / getMetrics

  /**
   get metrics for the specified font style
   */
  public FontMetricsData getMetrics(
      FjdCreatesFonts createFontMgr,
      FontStyle font,
      double zoomfactor,
      boolean precise) {

    currentMetrics = table.getData(
        createFontMgr,
        font.fontFace,
        font.getStyleFlags(),
        font.fontSize,
        zoomfactor,
        precise);

    return currentMetrics;
  } //1 / getMetrics

  /**
   width of a string measured with the metrics of the last font requested
   */
  public double stringWidth(String s) {
    // Throws if no getMetrics call came first, since currentMetrics starts null.
    return currentMetrics.getStringWidth(s);
  } //1 / stringWidth

  public void clear() {
    table.clear();
  } //1
} // class TextMetrics
