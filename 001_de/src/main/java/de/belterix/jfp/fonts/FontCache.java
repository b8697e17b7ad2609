/*
 * Keeps a list of TextMetrics so that a font with the same name, style, point size and fixed-size
 * flag is built only once and then shared. New fonts are measured against one Graphics2D, taken
 * either from a small private image or from the caller. scaleFonts rescales every cached entry,
 * and clearFonts empties the list.
 */
package de.belterix.jfp.fonts;

import de.belterix.util2.Reporter;
import de.belterix.commons.core.FjdCreatesFonts;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

class FontCache {
	private Graphics2D graphics;
	private ArrayList fonts = new ArrayList();
	
	private static Reporter logger = Reporter.create("JfpTextmetricsFontDataTable");
	
	public FontCache() {
		// The 10x10 image serves only to obtain a Graphics2D for measuring text.
		BufferedImage buffer = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		graphics = buffer.createGraphics();
	}
	protected FontCache(Graphics2D aGraphics) {
		graphics = aGraphics;
	}
	
	public void scaleFonts(double factor) {
		for (int i = 0; i < fonts.size(); ++i) {
			TextMetrics font = (TextMetrics)fonts.get(i);
			font.rescale(factor);
		}
		logger.debugOnce("num fonts in list: "+fonts.size());
	}
	public TextMetrics getOrCreateFont(FjdCreatesFonts fontFactory, String fontName, int style, double pointsize, double scale, boolean zoomToPageSize) {
		for (int i = 0; i < fonts.size(); i++) {
			TextMetrics a_font = (TextMetrics)fonts.get(i);
			// The match compares name, style, point size and the fixed-size flag; scale is not
			// compared.
			if (a_font.fontName.equals(fontName) &&
					a_font.style == style &&
					a_font.getPointSize() == pointsize &&
					a_font.fixedSize == zoomToPageSize) {
				
				// measured is false on a reused font and true on a newly built one, so callers can
				// tell the two cases apart.
				a_font.measured = false;
				return a_font;
			}
		}
		
		TextMetrics newFont = new TextMetrics(fontFactory, fontName, style, pointsize, graphics, scale, zoomToPageSize);
		newFont.measured = true;
		fonts.add(newFont);
		return newFont;
	}
	
	/**
	 * Cleanup routine, that releases memory held by textmetrics.
	 */
	public void clearFonts() {
		for (int i = 0; i < fonts.size(); i++) {
			TextMetrics font = (TextMetrics) fonts.get(i);
			// Nulls the font held by each entry, so a TextMetrics still referenced elsewhere loses
			// its font as well.
			font.font = null;			
		}
		fonts = new ArrayList();
	}
}
