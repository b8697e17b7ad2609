package de.belterix.jfp.fonts;

public class PageUnits {

    static final boolean DEBUG = false;
    public static final boolean USE_CACHE= false;
    static final boolean TRACE= false;
    
    static final double SCALE = 10.0;
    
    public static final double UNITS_PER_MM = 2.84495;
    public static final double MM_PER_UNIT = 0.3515;
    
    static final double POINTS_PER_INCH = 72.26173540;  // TeX points per inch
    
    
    /**
     * convert a size into render units for the given effective resolution;
     * the result is at least 0.01.
     * 
     * @param dInputUnits
     * @param dEffectiveResolution
     * @return
     */
    public static double computeSize (double dInputUnits, double dEffectiveResolution) {
    	double dResult= 0.01;
        
        // Results never drop below 0.01. An input of 13 at resolution 1.0 gives 13 × 72.2617 / 936
        // ≈ 1.0036, and zero or negative inputs give 0.01.
        dResult= Math.max(dResult, dInputUnits * dEffectiveResolution * POINTS_PER_INCH / 936.0);
        
        return dResult;
    }
    
}
