package de.belterix.font;

import de.belterix.util2.FontFactory;
import de.belterix.util2.Reporter;

abstract class DelegatingFontMapper implements FontFactory {
    
    protected static Reporter log = Reporter.create(DelegatingFontMapper.class.getName());

    protected FontFactory delegate = null;
    
    @SuppressWarnings("unused")
    private DelegatingFontMapper() {}
    
    /**
     * Subclasses reach the wrapped factory through the protected field.
     */
    public DelegatingFontMapper(final FontFactory delegate) {
	this.delegate = delegate;
    }
}
