package de.belterix.font;

import de.belterix.commons.core.FjdRingMap;
import de.belterix.util2.FontFactory;
import de.belterix.util2.FontSpec;

import java.awt.Font;

class CachingFontMapper extends DelegatingFontMapper {

    private FjdRingMap cache = null;

    public CachingFontMapper(final int capacity, final FontFactory delegate) {
	super(delegate);
	this.cache = new FjdRingMap(capacity);
    }
    
    @Override
    public Font createFont(final FontSpec fontspec) {
	Font result = null;

	// Only non-null results are stored, so a spec no factory can serve reaches the delegate again
	// on every call.
	if (cache.containsKey(fontspec)) {
	    result = (Font)cache.get(fontspec);
	} else {
	    if (null == result) {
		result = delegate.createFont(fontspec);
	    }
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
