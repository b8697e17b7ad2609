/*
 * Builds AWT fonts for the faces Helvetica and Arial from TrueType files under the resource path
 * "/de/belterix/jfp/", which the constructor hands to the superclass. create delegates to
 * perform_creation_of_embedded_font, which picks one of four files by style and calls the
 * inherited getOrCreateEmbeddedFont. Format and I/O errors are reported through the inherited
 * logger and end in null, as do unmatched faces and styles.
 */
package de.belterix.commons.fontcreation;

import de.belterix.commons.core.FjdCreatesFont_DescribesFont;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;

class Jfp_Fontcreator_for_Jfp_JAR_Embedded_TruetypeFonts extends Fjd_Fontcreator_for_JavaPackage_Embedded_TruetypeFonts {

    Jfp_Fontcreator_for_Jfp_JAR_Embedded_TruetypeFonts() {
        // The path comes from a static helper because the call to super must be the constructor's
        // first statement, before any instance method could run.
        super(getJavaPackageContaining_jfpx_fonts());
    }

    private static String getJavaPackageContaining_jfpx_fonts() {
        return "/de/belterix/jfp/";
    }

    @Override
    public Font create(FjdCreatesFont_DescribesFont font2BeCreated) {
        try {
            return perform_creation_of_embedded_font(font2BeCreated);
        } catch (FontFormatException ex1) {
            logger.debug_once("FontFormatException exception encountered in create : " + font2BeCreated);
        } catch (IOException ex2) {
            logger.debug_once("IOException exception encountered in create : " + font2BeCreated);
        }
        // Null is the shared "not created" signal: UsingCacheDecorator does not store it, and
        // ProvidingDefaultFontDecorator replaces it with a plain font.
        return null;
    }

    private Font perform_creation_of_embedded_font(FjdCreatesFont_DescribesFont font2BeCreated)
            throws FontFormatException, IOException {
        // Only Helvetica and Arial, matched case-insensitively, map to embedded files under
        // /de/belterix/jfp/. Other faces, and any style value outside 0 to 3, give null.
        if (font2BeCreated.getCiraliFontface().equalsIgnoreCase("Helvetica")
                || font2BeCreated.getCiraliFontface().equalsIgnoreCase("Arial")) {
            switch (font2BeCreated.getAwtFontstyle()) {
                case Font.PLAIN:
                    return getOrCreateEmbeddedFont(font2BeCreated, "jfpx.ttf");
                case Font.BOLD:
                    return getOrCreateEmbeddedFont(font2BeCreated, "jfpxb.ttf");
                case Font.ITALIC:
                    return getOrCreateEmbeddedFont(font2BeCreated, "jfpxi.ttf");
                // BOLD (1) and ITALIC (2) are separate bits, so their sum 3 equals BOLD | ITALIC.
                case Font.BOLD + Font.ITALIC:
                    return getOrCreateEmbeddedFont(font2BeCreated, "jfpxbi.ttf");
            }
        }
        return null;
    }
}
