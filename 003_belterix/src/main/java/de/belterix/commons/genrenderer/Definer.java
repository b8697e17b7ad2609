/*
 * Shared renderer constants: millimetres per inch, a PICAPERINCH factor and an empty string.
 */
package de.belterix.commons.genrenderer;

public class Definer {
    final static public double MM_PER_INCH = 25.4;
    final static double PICAPERINCH = 72.2617354;
    public final static String strEmptyString = new String("");
}
