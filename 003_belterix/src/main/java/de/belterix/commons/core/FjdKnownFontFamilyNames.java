package de.belterix.commons.core;

/**
 * Font-Familien entsprechen bei linux de facto den Standards / true-type Fonts
 *
 */

public interface FjdKnownFontFamilyNames
{
    /**
     * Inherited as constants by FjdCreatesFonts and every class implementing it.
     */
    String strCourier = "Courier";
    String strCourier_New = "Courier New";
    String strHelvetica = "Helvetica";
    String strArial = "Arial";
    /** Anker-Name */
    String strJfpX =         "jfpx";
}
