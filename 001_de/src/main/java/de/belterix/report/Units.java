package de.belterix.report;

/**
 * some constants
 * 
 */
public class Units
{
  // transformierte Werte

  /** Konstante fuer Einheit */
  public static final double UNIT_SCALE = 2.84495D;
  /** Konstante fuer Einheit */
  public static final double PIXEL_SIZE_MM = 0.3515D;

  /** Modus-Konstante */
  public static final int MODE_NONE = 0;
  /** Modus-Konstante */
  public static final int MODE_ONE = 1;
  /** Modus-Konstante */
  public static final int MODE_TWO = 2;
  /** Modus-Konstante */
  public static final int MODE_THREE = 3;

}
