/*
 * Wraps one AWT font built at ten times the requested size and reports widths and vertical metrics
 * in the requested size by dividing by ten. For Helvetica at integer sizes 5 to 15, character
 * widths come from fixed TmHelvWin tables instead of the font metrics. Line heights for Helvetica
 * sizes 5 to 20 come from the lheight table.
 */
package de.belterix.text;

import de.belterix.commons.genrenderer.GenericFontDataInterface;
import de.belterix.commons.textmetrics.TmHelvWin;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util.LoadFontDescriptor;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * font abstraction hiding readahead etc
 */
public class FontInfo implements GenericFontDataInterface
{
	public FontMetrics metrics = null;
	public Font font = null;
	public String family = "";
	public int style = 0;
	public boolean bold = false;
	public boolean italic = false;

	private double scaledSize = 0.0;
	private double size;
	private int intSize; // size truncated to an integer
	private boolean helvetica = false;
	private TmHelvWin widthTables = new TmHelvWin();

	/**
	 * Falls back to a plain AWT font when no manager is given or when the manager returns null.
	 */
	private Font createFont(FjdCreatesFonts createFontMgr, String ciraliFontface, int style,
			int size)
	{
		Font retVal = null;

		if (null != createFontMgr)
			retVal = createFontMgr.create(new LoadFontDescriptor(ciraliFontface, style, size));
		if (null == retVal)
			retVal = new Font(ciraliFontface, style, size);

		return retVal;
	}

	protected FontInfo(String family, int style, double size, Graphics2D graphics,
			FjdCreatesFonts createFontMgr)
	{
		// Building the font at tenfold size keeps one decimal place in the integer metrics. Size
		// 9.5 yields a 95 point font, and a character width of 52 is then reported as 5.2.
		font = createFont(createFontMgr, family, style, (int) (size * 10.0));

		if (font != null)
			metrics = graphics.getFontMetrics(font);

		this.size = size;
		this.family = family;
		this.style = style;
		this.scaledSize = size * 10.0;
		// For size 9.5 the tables use row 9 - 5 = 4.
		intSize = (int) size; // only used for helvetica lookups

		if ((style & Font.BOLD) == Font.BOLD)
			bold = true;

		if ((style & Font.ITALIC) == Font.ITALIC)
			italic = true;

		if (family.equals("Helvetica"))
			helvetica = true;

	}

	/** get full width of string */
	public double measureWidth(String s)
	{
		double ret = 0;
		char ch;

		for (int ctr = 0; ctr < s.length(); ctr++)
		{
			ch = s.charAt(ctr);

			// Bold takes precedence over italic, so bold italic text uses the bold table.
			// Characters at 256 and above, and all other sizes, use the scaled font metrics.
			if (helvetica && (ch < 256) && intSize >= 5 && intSize <= 15)
			{
				if (bold)
				{
					ret += widthTables.bold[intSize - 5][ch];
				}
				else if (italic)
				{
					ret += widthTables.italic[intSize - 5][ch];
				}
				else
				{
					ret += widthTables.plain[intSize - 5][ch];
				}
			}
			else
				ret += metrics.charWidth(ch) / 10.0;
		}

		return ret;
	}

	public double getTotalHeight()
	{
		return (double) (metrics.getAscent() + metrics.getDescent()) / 10;
	}

	public double getAscent()
	{
		return (double) metrics.getAscent() / 10;
	}

	// Line spacing.
	public double getLineHeight()
	{
		if (helvetica && intSize >= 5 && intSize <= 20)
			return widthTables.lheight[intSize - 5];
		return (double) metrics.getHeight() / 10;
	}

	public double getDescent()
	{
		return (double) metrics.getDescent() / 10;
	}

	public double getLeading()
	{
		// In FontMetrics, height minus ascent equals descent plus leading.
		return (double) (metrics.getHeight() - metrics.getAscent()) / 10;
	}

	public double getPointSize()
	{
		return scaledSize / 10;
	}

	@Override
	public String toString()
	{
		return family + " " + (scaledSize / 10) + "pt" + " bold:" + bold + " italic:" + italic;
	}

	public double getNominalSize()
	{
		return size;
	}

	/**
	 * Unlike the other getters, these return the tenfold font values without dividing by ten.
	 */
	@Override
	public double font_getSize()
	{
		return font.getSize();
	}

	@Override
	public double fontmetrics_stringWidth(String str)
	{
		return metrics.stringWidth(str);
	}

	@Override
	public Font getFont()
	{
		return font;
	}
}
