package de.belterix.font;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.FjdCreatesFont_DescribesFont;

import java.awt.Font;

/**
 * Font mapping for systems other than Windows: the Liberation fonts when they are on the
 * classpath, else the AWT font of the same name.
 */
class FallbackFontFactory implements FjdCreatesFonts {

    private final LiberationFontFactory liberation = new LiberationFontFactory();

    public Font create(final FjdCreatesFont_DescribesFont fontspec) {
        Font font = liberation.isAvailable() ? liberation.create(fontspec) : null;
        return (null != font) ? font
                : new Font(fontspec.getCiraliFontface(), fontspec.getAwtFontstyle(), fontspec.getCiraliFontsize());
    }
}
