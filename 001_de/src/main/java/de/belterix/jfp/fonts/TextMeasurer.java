package de.belterix.jfp.fonts;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.xml.FontStyle;

import java.awt.Graphics2D;

/**
 * a wrapper/collection object. It creates TextMetrics objects from FontStyle objects
 * and stores them in a FontCache
 *
 */
public class TextMeasurer {

    private FontCache metrics= new FontCache();
    /**
     * Set by each createMetrics call. stringWidth always measures with the most recently created
     * metrics.
     */
    private TextMetrics currentMetrics= null;


    public TextMeasurer () {
        super ();
        metrics = new FontCache();
    }
    
    public TextMeasurer (Graphics2D aGraphics) {
        super ();
        metrics = new FontCache(aGraphics);
    }

    
    public void setScale (double aScale) {
        metrics.scaleFonts (aScale);
    }
    
    
    /** create a new TextMetrics  with that we do calculations later on
     * 
     * @param aFr the Fontregistry (might be null)
     * @param bFixedSize if true, ignore scale parameter
     */
    public TextMetrics createMetrics (FjdCreatesFonts aFr, String sFontFace,int iFontStyle, int iSize, double dEffectiveResolution, boolean bFixedSize) {
        // The cache may return an existing entry for the same parameters instead of building new
        // metrics.
        currentMetrics = metrics.getOrCreateFont (aFr, sFontFace,iFontStyle,iSize,dEffectiveResolution, bFixedSize);
        return currentMetrics;
    }
    
    public TextMetrics createMetrics (FjdCreatesFonts aFr, FontStyle anFS) {
        // Uses scale 1.0 and lets the size be scaled.
        return createMetrics (aFr, anFS, 1.0, false);
    }
    /** create metrics from FontStyle obj
     * 
     * @param anFS the raw fontface to use
     * @param iScale effective resolution
     */
    public TextMetrics createMetrics (FjdCreatesFonts aFr, FontStyle anFS, double iScale, boolean bFixedSize) {
        currentMetrics = metrics.getOrCreateFont (aFr, anFS.fontFace,anFS.getStyleFlags (),anFS.fontSize,iScale, bFixedSize);
        return currentMetrics;
    }

    
    /**
     * Throws NullPointerException if createMetrics has not been called first.
     */
    public double stringWidth (String sData) {
        return currentMetrics.measureText (sData);
    }
    /**
     * Clears the cache but keeps currentMetrics, so stringWidth still works with the last metrics.
     */
    public void reset () {
        metrics.clearFonts();
    }

}
