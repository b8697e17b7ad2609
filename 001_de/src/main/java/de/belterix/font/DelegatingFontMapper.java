/*
 * Base for font creators that forward to another FjdCreatesFonts, held in the protected delegate
 * field, with one shared logger.
 */
package de.belterix.font;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util2.Reporter;

abstract class DelegatingFontMapper implements FjdCreatesFonts {
    
    protected static Reporter log = Reporter.create(DelegatingFontMapper.class.getName());

    protected FjdCreatesFonts delegate = null;
    
    /**
     * Private, so every subclass constructor must pass a delegate.
     */
    @SuppressWarnings("unused")
    private DelegatingFontMapper() {}
    
    public DelegatingFontMapper(final FjdCreatesFonts delegate) {
	this.delegate = delegate;
    }
}
