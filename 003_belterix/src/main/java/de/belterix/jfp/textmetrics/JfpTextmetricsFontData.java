package de.belterix.jfp.textmetrics;

import de.belterix.commons.core.FjdCreatesFont_FontDescriptor;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.textmetrics.FontData;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * The measuring font data of commons.textmetrics (width, height, descent in points at zoom 1)
 * plus the font that draws at the current zoom: font and drawfontmetrics follow rescale.
 */
public class JfpTextmetricsFontData extends FontData {
  public FontMetrics drawfontmetrics = null;
  /** true if the last registerFont created this entry, false if it reused it */
  public boolean bFreshlyCreated = false;
  final boolean precise;
  private final Graphics2D graphics;
  private final FjdCreatesFonts createFontMgr;

  private static final String SAMPLE = "abcdefghijklmnopqrstuvwxyz1234567890\u00e4\u00f6\u00fc\u00c4\u00d6\u00dc\u00df";

  JfpTextmetricsFontData(FjdCreatesFonts createFontMgr, String family, int style, double size, Graphics2D graphics, double zoomfactor, boolean precise) {
    super(family, style, size, graphics, createFontMgr);
    this.graphics = graphics;
    this.createFontMgr = createFontMgr;
    this.precise = precise;
    rescale(zoomfactor);
  }

  /**
   * precise: the draw font has the size times the zoom, rounded. Otherwise it is the largest size
   * from there down whose sample text draws narrower than its measured width times the zoom.
   */
  public void rescale(double zoomfactor) {
    int iSize = (int) (getSize() * zoomfactor + 0.5);
    double dSoll = width(SAMPLE) * zoomfactor;
    setDrawFont(iSize);
    while (!precise && iSize > 1 && drawWidth(SAMPLE) >= dSoll) {
      setDrawFont(--iSize);
    }
  }

  private void setDrawFont(int iSize) {
    font = null;
    if (null != createFontMgr) {
      font = createFontMgr.create(new FjdCreatesFont_FontDescriptor(family, style, iSize));
    }
    if (null == font) {
      font = new Font(family, style, iSize);
    }
    drawfontmetrics = graphics.getFontMetrics(font);
  }

  /**
   * Width of s as the draw font sets it, in device units of the current zoom.
   */
  public double drawWidth(String s) {
    return drawfontmetrics.getStringBounds(s, graphics).getWidth();
  }
}
