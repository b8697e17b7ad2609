package de.belterix.font;

import de.belterix.util2.AppUtils;
import de.belterix.util2.FontFactory;
import de.belterix.util2.FontSpec;

import java.awt.Font;

class PlatformFontMapper implements FontFactory {

    private Win32FontMapper win32Mapper = new Win32FontMapper();
    private FallbackFontFactory fallbackMapper = new FallbackFontFactory();
    
    @Override
    public Font createFont(FontSpec fontspec) {
        // The platform is checked on every call, and both mappers are built up front.
        if (AppUtils.isWindows()) {
            return win32Mapper.createFont(fontspec);
        } else {
            return fallbackMapper.createFont(fontspec);
        }
    }
}
