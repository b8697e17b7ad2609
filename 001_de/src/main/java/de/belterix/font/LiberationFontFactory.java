package de.belterix.font;

import de.belterix.commons.core.FjdCreatesFont_DescribesFont;

import java.awt.Font;

/**
 * Replaces Helvetica/Arial, Courier/Courier New and Times New Roman by the Liberation TrueType
 * fonts found as classpath resources below /fonts/. Other faces, and a missing resource, give null.
 */
class LiberationFontFactory extends ResourceFontBase {

    private static final String[] STYLES = { "Regular", "Bold", "Italic", "BoldItalic" };

    public LiberationFontFactory() {
        super("/fonts/");
    }

    /** true when the Liberation fonts are on the classpath */
    public boolean isAvailable() {
        return null != getClass().getResource("/fonts/LiberationSans-Regular.ttf");
    }

    public Font create(final FjdCreatesFont_DescribesFont fontspec) {
        String face = fontspec.getCiraliFontface();
        String family = null;
        if ("Helvetica".equalsIgnoreCase(face) || "Arial".equalsIgnoreCase(face)) family = "LiberationSans";
        if ("Courier".equalsIgnoreCase(face) || "Courier New".equalsIgnoreCase(face)) family = "LiberationMono";
        if ("Times New Roman".equalsIgnoreCase(face)) family = "LiberationSerif";
        if (null == family) return null;
        try {
            return getFont(fontspec, family + "-" + STYLES[fontspec.getAwtFontstyle() & 3] + ".ttf");
        } catch (Exception e) {
            log.debug("no Liberation font for " + fontspec + ": " + e);
            return null;
        }
    }
}
