/*
 * Keeps FontInfo and MeasuredFont objects keyed by family, style and size, so each combination is
 * built once. All of them are measured against one shared Graphics2D.
 */
package de.belterix.text;

import de.belterix.commons.core.FjdCreatesFonts;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * cache of fonts (readahead on font metrics etc)
 */
class FontCache
{
	private Graphics2D graphics;
	/**
	 * Lookups are linear searches and entries are never removed, so each list grows with every
	 * distinct font requested.
	 */
	private ArrayList fonts = new ArrayList();

	public FontCache()
	{
		// The default graphics come from a small off-screen RGB image, used only to obtain font
		// metrics.
		BufferedImage image =
			new BufferedImage(
					10, 10, BufferedImage.TYPE_INT_RGB);
		graphics = image.createGraphics();
	}
	
	protected FontCache(Graphics2D graphics)
	{
		this.graphics = graphics;
	}

	public FontInfo getFont(
			String family, int style, double size,
			FjdCreatesFonts createFontMgr)
	{
		for (int ctr = 0; ctr < fonts.size(); ctr++)
		{
			FontInfo data = (FontInfo) fonts.get(ctr);

			// Sizes are compared with exact double equality.
			if (data.family.equals(family) &&
					data.style == style && 
					data.getPointSize() == size)
				return data;
		}

		FontInfo data =
			new FontInfo(family, style, size, graphics, createFontMgr);
		fonts.add(data);
		return data;
	}

	private ArrayList measuredFonts = new ArrayList();

	/** the MeasuredFont of family, style and size, created once per cache, for 001's TextMeasurer */
	public MeasuredFont getMeasuredFont(String family, int style, double size, FjdCreatesFonts createFontMgr)
	{
		for (int ctr = 0; ctr < measuredFonts.size(); ctr++)
		{
			MeasuredFont f = (MeasuredFont) measuredFonts.get(ctr);
			if (f.family.equals(family) && f.style == style && f.getNominalSize() == size) return f;
		}
		MeasuredFont f = new MeasuredFont(family, style, size, graphics, createFontMgr);
		measuredFonts.add(f);
		return f;
	}
}
