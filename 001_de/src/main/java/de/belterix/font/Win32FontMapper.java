/*
 * Matches two face names case-insensitively and builds the replacement with the spec's AWT style
 * and size. Every other face yields null, so callers must handle a missing font.
 */
package de.belterix.font;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.FjdCreatesFont_DescribesFont;
import de.belterix.util2.Reporter;

import java.awt.Font;

/**
 * Delivers standard font replacements (Courier, Arial, ...)
 * for the Windows platform.
 */
class Win32FontMapper implements FjdCreatesFonts {
    
    private static Reporter log = Reporter.create(Win32FontMapper.class.getName());

    @Override
    public Font create(final FjdCreatesFont_DescribesFont fontspec) {
	
	// Case-insensitive, so "COURIER" or "courier" also match; the spec's face must be non-null.
	if (fontspec.getCiraliFontface().equalsIgnoreCase("Courier")) {
	    log.debug("using 'Courier New'-fontface for ciralifont: " + fontspec);
	    return new Font("Courier New", fontspec.getAwtFontstyle(), fontspec.getCiraliFontsize());
        }
	
	if (fontspec.getCiraliFontface().equalsIgnoreCase("Helvetica")) {
	    log.debug("using 'Arial'-fontface for ciralifont: " + fontspec);
	    return new Font("Arial", fontspec.getAwtFontstyle(), fontspec.getCiraliFontsize());
        }
	
	// Null signals that no Windows substitution exists for this face.
	return null;
    }
}
