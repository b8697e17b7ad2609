/*
 * Chooses a font creator by operating system: Windows uses the Courier/Helvetica substitution
 * mapper, and every other system uses the fallback factory.
 */
package de.belterix.font;

import de.belterix.util2.AppUtils;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.FjdCreatesFont_DescribesFont;

import java.awt.Font;

class PlatformFontMapper implements FjdCreatesFonts {

    private Win32FontMapper win32Mapper = new Win32FontMapper();
    private FallbackFontFactory fallbackMapper = new FallbackFontFactory();
    
    @Override
    public Font create(FjdCreatesFont_DescribesFont fontspec) {
        // On Windows, a face other than Courier or Helvetica yields null, and the fallback factory
        // is not tried.
        if (AppUtils.isWindows()) {
            return win32Mapper.create(fontspec);
        } else {
            return fallbackMapper.create(fontspec);
        }
    }
}
