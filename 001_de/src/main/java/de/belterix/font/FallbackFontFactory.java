package de.belterix.font;

/**
 * Font mapping for systems other than Windows: the Liberation fonts when they are on the
 * classpath, else the AWT font of the same name.
 */
class FallbackFontFactory extends SystemFontFactory {

    public FallbackFontFactory() {
        super(new LiberationFontFactory());
    }
}
