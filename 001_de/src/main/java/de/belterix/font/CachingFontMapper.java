/*
 * Adds a cache of fixed capacity, keyed by font spec, in front of another font creator. The
 * delegate is asked only on a miss.
 */
package de.belterix.font;

import de.belterix.commons.core.FjdRingMap;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.FjdCreatesFont_DescribesFont;

import java.awt.Font;

class CachingFontMapper extends DelegatingFontMapper {

    private FjdRingMap cache = null;

    public CachingFontMapper(final int capacity, final FjdCreatesFonts delegate) {
	super(delegate);
	this.cache = new FjdRingMap(capacity);
    }
    
    @Override
    public Font create(final FjdCreatesFont_DescribesFont fontspec) {
	Font result = null;

	if (cache.containsKey(fontspec)) {
	    result = (Font)cache.get(fontspec);
	} else {
	    if (null == result) {
		result = delegate.create(fontspec);
	    }
	    // Null results are not cached, so a spec the delegate cannot map reaches the delegate
	    // again on every call.
	    if (null != result) {
		cache.put(fontspec, result);
	    }
	}
	return result;
    }
    
    public int cacheSize() {
	return cache.size();
    }
}
