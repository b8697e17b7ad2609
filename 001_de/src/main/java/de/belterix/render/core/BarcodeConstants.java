/*
 * Shared constants for converting between millimetres, inches and points.
 */
package de.belterix.render.core;

public class BarcodeConstants {

    public static final double MM_PER_INCH = 25.4;

    static final double TEX_POINTS_PER_INCH =  72.2617354;

    public static final String EMPTY = new String("");

}
