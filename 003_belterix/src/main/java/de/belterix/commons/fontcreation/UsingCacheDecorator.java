/*
 * Memoizes fonts from a wrapped creator in an FjdRingMap keyed by the font description and sized
 * by MaxCachedElements at construction. create returns the cached entry when the key is present,
 * otherwise it delegates and stores only non-null results, so a failed creation is retried on the
 * next call.
 */
package de.belterix.commons.fontcreation;

import de.belterix.commons.core.FjdCreatesFont_DescribesFont;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.FjdRingMap;

import java.awt.Font;

@SuppressWarnings("unchecked")
class UsingCacheDecorator extends AbstractDecorator {

    private FjdRingMap scaledFontsCache = null;

    public UsingCacheDecorator(int MaxCachedElements, FjdCreatesFonts fontcreator) {
        super(fontcreator);
        scaledFontsCache = new FjdRingMap(MaxCachedElements);
    }

    @Override
    public Font create(FjdCreatesFont_DescribesFont font) {
        Font fontRetVal = null;
        if (scaledFontsCache.containsKey(font))
            return (Font) scaledFontsCache.get(font);
        // fontRetVal is still null here, so delegation runs on every cache miss.
        if (null == fontRetVal) // not in CACHE, delegate to decorated object...
            fontRetVal = decoratedFontcreator.create(font);
        // Null results are not cached, so a later call for the same description asks the decorated
        // creator again.
        if (null != fontRetVal) {
            scaledFontsCache.put(font, fontRetVal);
        }
        return fontRetVal;
    }

    public int getCacheSize() {
        return scaledFontsCache.size();
    }

}
