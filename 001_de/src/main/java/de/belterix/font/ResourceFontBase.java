/*
 * Loads TrueType fonts from classpath resources under a prefix given by the subclass, then derives
 * the requested style and size. getFont checks a shared cache keyed by font file name and reads
 * the resource only on a miss. applyStyle then turns the base font into the requested variant.
 */
package de.belterix.font;

import de.belterix.commons.core.FjdRingMap;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.FjdCreatesFont_DescribesFont;
import de.belterix.util2.Reporter;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

abstract class ResourceFontBase implements FjdCreatesFonts {
	@SuppressWarnings("unused")
    protected static Reporter log = Reporter.create(ResourceFontBase.class.getName());

    private String fontPathPrefix;
    
    /**
     * Static, so all subclasses share these 20 entries; it holds unstyled base fonts, and each
     * call derives a fresh styled font.
     */
    private static FjdRingMap fontCache = new FjdRingMap(20);

    @SuppressWarnings("unused")
	private ResourceFontBase() {}
    
	protected ResourceFontBase(final String fontPathPrefix) {
		super();
		this.fontPathPrefix = fontPathPrefix;
	}
	
	protected Font getFont(final FjdCreatesFont_DescribesFont fontspec, final String fontName) throws FontFormatException, IOException {
		Font baseFont = null;

		if (fontCache.containsKey(fontName)) {
			baseFont = (Font) fontCache.get(fontName);
		}
		else {
			baseFont = openFont(fontName);
			// A missing resource gives null, which is not cached, so getFont returns null and
			// retries the lookup next time.
			if (null != baseFont) {
				log.debug("using '" + fontName + "'-font for ciralifont: " + fontspec);
				fontCache.put(fontName, baseFont);
			}
		}
		return applyStyle(baseFont, fontspec);
	}

	private Font applyStyle(final Font baseFont, final FjdCreatesFont_DescribesFont fontspec) {
	    // Sets style and size in one step; for example, a bold size-12 spec gives
	    // deriveFont(Font.BOLD, 12f).
	    return (null == baseFont) ? null : baseFont.deriveFont(fontspec.getAwtFontstyle(), (float)fontspec.getCiraliFontsize());
	}

	private Font openFont(final String fontName) throws FontFormatException, IOException {
		InputStream is = getClass().getResourceAsStream(fontPathPrefix + fontName);
		if (null == is) {
			return null;
		}
		try {
			return Font.createFont(Font.TRUETYPE_FONT,  is);
		} finally {
			// Closed in finally so the stream is released even when createFont throws
			// FontFormatException or IOException.
			is.close();
		}
	}
}
