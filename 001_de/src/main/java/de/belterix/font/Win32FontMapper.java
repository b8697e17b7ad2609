package de.belterix.font;

import de.belterix.util2.FontFactory;
import de.belterix.util2.FontSpec;
import de.belterix.util2.Reporter;

import java.awt.Font;

/**
 * Delivers standard font replacements (Courier, Arial, ...)
 * for the Windows platform.
 */
class Win32FontMapper implements FontFactory {
    
    private static Reporter log = Reporter.create(Win32FontMapper.class.getName());

    @Override
    public Font createFont(final FontSpec fontspec) {
	
	// Family names match case-insensitively. A null family throws a NullPointerException.
	if (fontspec.getFamily().equalsIgnoreCase("Courier")) {
	    log.debug("using 'Courier New'-fontface for ciralifont: " + fontspec);
	    return new Font("Courier New", fontspec.getStyle(), fontspec.getSize());
        }
	
	if (fontspec.getFamily().equalsIgnoreCase("Helvetica")) {
	    log.debug("using 'Arial'-fontface for ciralifont: " + fontspec);
	    return new Font("Arial", fontspec.getStyle(), fontspec.getSize());
        }
	
	// Any other family gives null, so the caller can use another source.
	return null;
    }
}
