/*
 * Selects fonts from a FontCache and measures strings with them. Every method that takes a font
 * makes that font current, and measure(String) then measures with whichever font was selected
 * last.
 */
package de.belterix.text;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util.DebugLog;
import de.belterix.xml.FontStyle;

import java.awt.Graphics2D;

/**
 * font cache
 */
public class TextMetrics
{
	static DebugLog log = DebugLog.create("TextMetrics");
	private FontCache fontCache = new FontCache();
	private FontInfo currentFont = null;

	public TextMetrics()
	{
		// Each constructor replaces the cache created by the field initializer. With the
		// Graphics2D variant, all metrics are taken from the given graphics.
		this.fontCache = new FontCache();		
	}
	
	public TextMetrics(Graphics2D graphics)
	{
		this.fontCache = new FontCache(graphics);		
	}
	
	/**
	 * pre-buffer font metrics and make the font the current one
	 */
	public FontInfo getFontInfo(String family, int style, int size,
			FjdCreatesFonts createFontMgr)
	{
		currentFont = fontCache.getFont(family, style, size, createFontMgr);
		return currentFont;
	}
	public FontInfo getFontInfo(FontStyle font,
			FjdCreatesFonts createFontMgr)
	{
		currentFont = fontCache.getFont(font.fontFace,
				font.getStyleFlags(), font.fontSize, createFontMgr);
		return currentFont;
	}

	/**
	 * full width of string for specified font
	 */
	public double measure(String s, String family, int style,
			int size, FjdCreatesFonts createFontMgr)
	{
		currentFont = fontCache.getFont(family, style, size,
				createFontMgr);
		return currentFont.measureWidth(s);
	}

	public double measure(String s, FontStyle font,
			FjdCreatesFonts createFontMgr)
	{
		currentFont = fontCache.getFont(font.fontFace,
				font.getStyleFlags(), font.fontSize, createFontMgr);
		return currentFont.measureWidth(s);
	}

	/**
	 * full width of string for current font
	 */
	public double measure(String s)
	{
		// Requires an earlier getFontInfo call or a measure call with a font; until then
		// currentFont is null.
		return currentFont.measureWidth(s);
	}
}
