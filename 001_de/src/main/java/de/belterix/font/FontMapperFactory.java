package de.belterix.font;

import de.belterix.util2.FontFactory;
import de.belterix.util2.FontSpec;

import java.awt.Font;

public final class FontMapperFactory implements FontFactory {
    
    private static FontFactory instance = null;

    private static int capacity = 200;
    
    /**
     * The cache, 200 entries by default, sits in front of the system factory, which is given the
     * Liberation factory.
     */
    public static FontFactory getInstance() {
        if (null == instance) {
            instance = new CachingFontMapper(
                    capacity, new SystemFontFactory(new LiberationFontFactory()));
        }
        return FontMapperFactory.instance;
    }
    
    private FontMapperFactory() {
        super();
    }

    /**
     * Forwards to the shared instance, so getInstance() must have run first.
     */
    @Override
    public Font createFont(FontSpec spec) {
        return FontMapperFactory.instance.createFont(spec);
    }
}
