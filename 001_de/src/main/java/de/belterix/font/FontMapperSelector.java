package de.belterix.font;

import de.belterix.util2.AppUtils;
import de.belterix.util2.FontFactory;
import de.belterix.util2.FontSpec;

import java.awt.Font;

class FontMapperSelector implements FontFactory {

    private Win32FontMapper win32Mapper = new Win32FontMapper();
    private LiberationFontFactory resourceMapper = new LiberationFontFactory();
    
    @Override
    public Font createFont(FontSpec fontspec) {
        // On Windows the result may be null, and it is not retried with the resource fonts.
        if (AppUtils.isWindows()) {
            return win32Mapper.createFont(fontspec);
        }
        
        if (resourceMapper.isAvailable()) {
            return resourceMapper.createFont(fontspec);
        }
        
        // Neither Windows nor resource fonts are available.
        return null;
    }
}
