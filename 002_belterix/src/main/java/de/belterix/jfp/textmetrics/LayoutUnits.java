package de.belterix.jfp.textmetrics;

/**
 some constants for converting layout units
 */
public class LayoutUnits {
  static final boolean DEBUG_FLAG = false;
  public static final boolean DEBUG_ENABLED = DEBUG_FLAG;
  /**
   * False, because both flags are false.
   */
  static final boolean DEBUG_TRACE = (DEBUG_FLAG && DEBUG_ENABLED);

  static final double MIN_LINE_SIZE = 10.0;

  public final static double MM_FACTOR = 2.84495;

  public final static double LINE_FACTOR = 0.3515;

  final static double POINTS_PER_INCH = 72.2617354;

  /**
   * Example: size 12 at zoom 1 gives 12 * 72.2617354 / 936, about 0.926. The result is never below
   * 0.01.
   */
  public static double scaledLineSize(double CiraliFontFontsize, double zoomfactor ) {
    double dRetVal_scaled_linesize = 0.01;

    // scale the font size by zoom and points per inch; never smaller than 0.01
    dRetVal_scaled_linesize = CiraliFontFontsize * zoomfactor * POINTS_PER_INCH / 936.0;
    dRetVal_scaled_linesize = Math.max(0.01, dRetVal_scaled_linesize);

    return dRetVal_scaled_linesize;

  } //1 / ScaledLineSize



} // class LayoutUnits
