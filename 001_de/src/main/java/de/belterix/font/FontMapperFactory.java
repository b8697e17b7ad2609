/*
 * Lazily builds one shared font creator on the first getInstance call. It is a 200-entry caching
 * layer over a SystemFontFactory that wraps a LiberationFontFactory.
 */
package de.belterix.font;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.FjdCreatesFont_DescribesFont;

import java.awt.Font;

public final class FontMapperFactory implements FjdCreatesFonts {
    
    private static FjdCreatesFonts instance = null;

    private static int capacity = 200;
    
    public static FjdCreatesFonts getInstance() {
        if (null == instance) {
            instance = new CachingFontMapper(
                    capacity, new SystemFontFactory(new LiberationFontFactory()));
        }
        return FontMapperFactory.instance;
    }
    
    /**
     * Private; callers use getInstance, which returns the caching mapper rather than this class.
     */
    private FontMapperFactory() {
        super();
    }

    @Override
    public Font create(FjdCreatesFont_DescribesFont spec) {
        return FontMapperFactory.instance.create(spec);
    }
}
