package de.belterix.commons.textmetrics;

import de.belterix.commons.core.FjdCreatesFont_FontDescriptor;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.genrenderer.GenericFontDataInterface;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * This class is part of the FJD - Framework.
 * <p>
 */


public class FontData implements GenericFontDataInterface {


	public double getUnscaled_CiraliFont_Fontsize() {
		return unscaled_CiraliFont_Fontsize;
	}

	/* (non-Javadoc)
	 * @see de.belterix.commons.genrenderer.GenericFontDataInterface#font_getSize()
	 */
	@Override
	public double font_getSize() {
		return font.getSize();
	}	

	/* (non-Javadoc)
	 * @see de.belterix.commons.genrenderer.GenericFontDataInterface#fontmetrics_stringWidth(java.lang.String)
	 */
	@Override
	public double fontmetrics_stringWidth(String str) {
		return fontmetrics.stringWidth(str);
	}	

	/**
	 * Returns the font.
	 * @return Font
	 */
	@Override
	public Font getFont() {
		return font;
	}

	public FontMetrics fontmetrics = null;
	public Font font = null;
	public String family = "";
	public int style = 0;
	public boolean bold = false;
	public boolean italic = false;
	private double size = 0;  //in 10tel Punkt
	private double unscaled_CiraliFont_Fontsize;
	private int realsize;
	private boolean usewintm=false;
	private TmHelvWin helv_tm = new TmHelvWin();

	/**
	 * Creates the font via the given font manager, falling back to a plain AWT font.
	 * 
	 * @param ciraliFontface e.g.: "courier"
	 * @param style as defined by java.awt.Font, e.g. Font.PLAIN
	 * @param size the font size
	 * @return the created font
	 */
	private Font create(FjdCreatesFonts createFontMgr, String ciraliFontface, int style, int size){
		Font retVal = null;
		if (null != createFontMgr){
			retVal = createFontMgr.create(new FjdCreatesFont_FontDescriptor(ciraliFontface, style, size));				
		}
		if (null==retVal){
			retVal = new Font(ciraliFontface,style,size);			
		}

		return retVal;
	}

	protected FontData (String family, int style, double size,
			Graphics2D graphics, FjdCreatesFonts createFontMgr)
			{
		font = create(createFontMgr, family, style, (int)(size*Definer.TextMetricsResolutionFactor) );
		if (font!=null) fontmetrics = graphics.getFontMetrics(font);
		unscaled_CiraliFont_Fontsize = size;
		this.family = family;
		this.style = style;
		this.size = size*Definer.TextMetricsResolutionFactor;
		realsize = (int) size;
		if ((style & Font.BOLD) == Font.BOLD) bold=true;
		if ((style & Font.ITALIC) == Font.ITALIC) italic=true;
		if (family.equals("Helvetica")) usewintm=true;

			}

	/**
	 * Returns the width.
	 * @return double
	 */
	public double width(String s) {
		double ret=0;
		for (int ctr=0; ctr<s.length(); ctr++) {
			char ch = s.charAt(ctr);
			if (usewintm && ch<256 && realsize>=5 && realsize<=15) {
				if (bold) {
					ret += helv_tm.bold[realsize-5][ch];
				} else if (italic) {
					ret += helv_tm.italic[realsize-5][ch];
				} else {
					ret += helv_tm.plain[realsize-5][ch];
				}
			} else {
				ret += fontmetrics.charWidth(ch)/Definer.TextMetricsResolutionFactor;
			}
		}
		return ret;
	}

	/**
	 * Returns the height.
	 * @return double
	 */
	public double realHeight() {
		return (fontmetrics.getAscent()+fontmetrics.getDescent())/10.0;
	}
	public double ascent() {
		return (fontmetrics.getAscent())/10.0;
	}
	public double height() {
		if (usewintm && realsize>=5 && realsize<=20) {
			return helv_tm.lheight[realsize-5];
		} else {
			return fontmetrics.getHeight()/10.0;
		}
	}
	public double descent() {
		return (fontmetrics.getDescent())/10.0;
	}

	/**
	 * the offset from the side to the baseline of the letters, left bottom is used!
	 */
	public double baseOffset() {
		return (fontmetrics.getHeight()-fontmetrics.getAscent())/10.0;
	}

	/**
	 * Returns the size.
	 * @return double
	 */
	public double getSize() {
		return size/Definer.TextMetricsResolutionFactor;
	}

	@Override
	public String toString() {
		return family+" "+(size/Definer.TextMetricsResolutionFactor)+"pt bold:"+bold+" italic:"+italic;
	}

}
