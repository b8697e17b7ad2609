package de.belterix.text;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util2.Reporter;
import de.belterix.xml.FontStyle;

import java.awt.Graphics2D;

/** caches fonts for measuring a text, and returns MeasuredFont objects.
 *  This class also provides the means to measure text using font values or a font style.
 *  Each instance maintains it's own cache. */
public class TextMeasurer {

	static Reporter log = Reporter.create("TextMetrics");

	private FontCache cache = new FontCache();

	/** holds the last font looked up either via {@link #fontFor(String, int, int, FjdCreatesFonts)} or by the 'measure' methods */
	private MeasuredFont lastFont = null;

	/**
	 * Measures with a private offscreen graphics context.
	 */
	public TextMeasurer() {
		this.cache = new FontCache();
	}

	/** creates a new TextMeasurer that measures with the given graphics */
	public TextMeasurer(final Graphics2D g) {
		this.cache = new FontCache(g);
	}

	/** returns the MeasuredFont for the given values */
	public MeasuredFont fontFor(final String fontFamily, final int fontStyle, final int fontSize, final FjdCreatesFonts fontFactory) {
		this.lastFont = this.cache.getMeasuredFont(fontFamily, fontStyle, fontSize, fontFactory);
		return this.lastFont;
	}

	/** returns the MeasuredFont for the given style */
	public MeasuredFont fontForState(final FontStyle style, final FjdCreatesFonts factory) {
		// Also updates lastFont, so later measure calls use this style's font.
		this.lastFont = this.cache.getMeasuredFont(style.fontFace, style.getStyleFlags(), style.fontSize, factory);
		return this.lastFont;
	}

	public double measureIn(final String text, final String fontFamily, final int fontStyle, final int fontSize, final FjdCreatesFonts fontFactory) {
		this.lastFont = this.cache.getMeasuredFont(fontFamily, fontStyle, fontSize, fontFactory);
		return this.lastFont.measureWidth(text);
	}

	public double measureWithState(final String text, final FontStyle style, final FjdCreatesFonts fontFactory) {
		this.lastFont = this.cache.getMeasuredFont(style.fontFace, style.getStyleFlags(), style.fontSize, fontFactory);
		return this.lastFont.measureWidth(text);
	}

	/**
	 * Uses the font of the last lookup, and lastFont starts null. A fontFor, fontForState,
	 * measureIn or measureWithState call must come first.
	 */
	public double measure(final String text) {
		return this.lastFont.measureWidth(text);
	}
}
