/*
 * Builds an AWT font at ten times the requested size and measures with its metrics, dividing
 * results by ten to return to the requested scale. For Helvetica at integer sizes 5 to 15,
 * character widths come from precomputed TmHelvWin tables instead, and line heights for sizes 5 to
 * 20. FontCache creates and reuses instances.
 */
package de.belterix.text;

import de.belterix.render.core.FontMetrics2;
import de.belterix.util2.FontDescriptor;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.textmetrics.TmHelvWin;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class MeasuredFont implements FontMetrics2 {

	public FontMetrics metrics = null;

	public Font font = null;

	public String family = "";

	public int style = 0;

	public boolean bold = false;

	public boolean italic = false;

	private double scaledSize = 0.0;

	private double size; //the nominal size passed in

	private int intSize;

	private boolean helvetica = false;

	/**
	 * The factory gets the first chance; when it is null or returns null, a plain AWT Font of that
	 * family, style and size is built.
	 */
	private Font createFont(final FjdCreatesFonts factory, final String familyName, final int theStyle, final int scaledSize) {
		Font newFont = null;
		if (null != factory) {
			newFont = factory.create(new FontDescriptor(familyName, theStyle, scaledSize));
		}

		if (null == newFont) {
			newFont = new Font(familyName,theStyle,scaledSize);
		}

		return newFont;
	}

	/**
	Creates a MeasuredFont object. Use TextMeasurer to obtain instances of this class
	*/
	protected MeasuredFont(final String familyName, final int theStyle, final double theSize, final Graphics2D g, final FjdCreatesFonts factory) {
		// The scaled size is truncated to int, e.g. 12.5 gives 125 and 12.34 gives 123.
		this.font = createFont(factory,familyName,theStyle,(int)(theSize*LayoutConstants.DECIMAL_SCALE));
		if (null != this.font) {
			this.metrics = g.getFontMetrics(this.font);
		}
		this.size = theSize;
		this.family = familyName;
		this.style = theStyle;
		this.scaledSize = theSize*LayoutConstants.DECIMAL_SCALE;
		// The truncated nominal size selects the Helvetica table row, so a request of 12.7 uses
		// the row for 12.
		this.intSize = (int)theSize;

		if ((theStyle & Font.BOLD) == Font.BOLD) {
			this.bold = true;
		}

		if ((theStyle & Font.ITALIC) == Font.ITALIC) {
			this.italic = true;
		}

		// Only the exact family name Helvetica enables the table lookups.
		if (familyName.equals("Helvetica")) {
			this.helvetica = true;
		}
	}

	private TmHelvWin widths = new TmHelvWin();

	public double measureWidth(final String str) {
		double w = 0.0;
		char c;
		for (int i = 0; i < str.length(); i++) {
			c = str.charAt(i);

			//optimization for helvetica, using cached widths
			if (this.helvetica && c < 256 && this.intSize >= 5 && this.intSize <= 15) {
				if (this.bold) {
					w += this.widths.bold[this.intSize-5][c];
				}
				else if (this.italic) {
					w += this.widths.italic[this.intSize-5][c];
				}
				else {
					w += this.widths.plain[this.intSize-5][c];
				}
			}
			else {
				// Example: a char width of 67 in the 120-unit font gives 6.7 for a 12-point
				// request.
				w += this.metrics.charWidth(c)/LayoutConstants.DECIMAL_SCALE;
			}
		}
		return w;
	}

	public double getFontHeight() {
		return (this.metrics.getAscent()+this.metrics.getDescent())/LayoutConstants.DECIMAL_SCALE;
	}

	public double getAscent() {
		return this.metrics.getAscent()/LayoutConstants.DECIMAL_SCALE;
	}

	public double getLineHeight2() {
		if (this.helvetica && this.intSize >= 5 && this.intSize <= 20) {
			return this.widths.lheight[this.intSize-5];
		}
		else {
			return this.metrics.getHeight()/LayoutConstants.DECIMAL_SCALE;
		}
	}

	public double getDescent() {
		return this.metrics.getDescent()/LayoutConstants.DECIMAL_SCALE;
	}

	public double getLeading() {
		// Height minus ascent equals descent plus leading.
		return (this.metrics.getHeight()-this.metrics.getAscent())/LayoutConstants.DECIMAL_SCALE;
	}

	public double getSize() {
		return this.scaledSize/LayoutConstants.DECIMAL_SCALE;
	}

	public String toString() {
		return this.family + " " + this.scaledSize/LayoutConstants.DECIMAL_SCALE + "pt" + " bold:" + this.bold + " italic:" + this.italic;
	}

	/** returns the nominal fontsize that was requested on creation.
	 */
	public double getNominalSize() {
		return this.size;
	}

	public double getLineHeight() {
		// Unlike the other getters this is not divided back, e.g. 120 for a 12-point request.
		return this.font.getSize();
	}

	public double measure(final String text) {
		// Also in scaled units, ten times the width at the requested size.
		return this.metrics.stringWidth(text);
	}

	public Font getFont() {
		return this.font;
	}
}
