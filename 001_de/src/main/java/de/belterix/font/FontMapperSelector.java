/*
 * Picks a font source by platform. Windows uses the Windows name substitution, and other systems
 * use the Liberation factory if it reports itself available.
 */
package de.belterix.font;

import de.belterix.util2.AppUtils;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.FjdCreatesFont_DescribesFont;

import java.awt.Font;

class FontMapperSelector implements FjdCreatesFonts {

    private Win32FontMapper win32Mapper = new Win32FontMapper();
    private LiberationFontFactory resourceMapper = new LiberationFontFactory();
    
    @Override
    public Font create(FjdCreatesFont_DescribesFont fontspec) {
        if (AppUtils.isWindows()) {
            return win32Mapper.create(fontspec);
        }
        
        // On a non-Windows system without an available Liberation factory, null reaches the
        // caller.
        if (resourceMapper.isAvailable()) {
            return resourceMapper.create(fontspec);
        }
        
        return null;
    }
}
