package de.belterix.font;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.FjdCreatesFont_DescribesFont;

import java.awt.Font;

/**
 * Asks the wrapped factory first and falls back to the system's AWT font of the same name, so
 * the result is never null.
 */
class SystemFontFactory extends DelegatingFontMapper {

    public SystemFontFactory(final FjdCreatesFonts delegate) {
        super(delegate);
    }

    public Font create(final FjdCreatesFont_DescribesFont fontspec) {
        Font font = (null == delegate) ? null : delegate.create(fontspec);
        return (null != font) ? font
                : new Font(fontspec.getCiraliFontface(), fontspec.getAwtFontstyle(), fontspec.getCiraliFontsize());
    }
}
