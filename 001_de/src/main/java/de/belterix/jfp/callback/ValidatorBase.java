/*
 * Base for ValueHolder callbacks in which the two ValueHolder methods use different fields.
 * setValue stores a parameter string, readable through getStoredValue, while getValue returns the
 * error text. It also has static helpers for padding decimal strings and for rounding doubles.
 */
package de.belterix.jfp.callback;
import de.belterix.util2.AppUtils;

import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.util.Util;

abstract public class ValidatorBase implements ValueHolder {
    protected String errorMessage = "Alles bestens";
    protected String params = "";

    public boolean setValue(String v) {
        this.params = v;
        return true;
    }

    public String getStoredValue() {
        return params;
    }

    public String getValue() {
        return errorMessage;
    }

    /** the names under which the helper button (JfpValiHelperButton) knows setValue and getValue */
    public boolean setParams(String p) {
        return setValue(p);
    }

    public String getErrtext() {
        return getValue();
    }

    public String adjust (int eventCode, String currentString, MessageRezeptor parent) {
        return currentString;
    }
    /** Formatiere einen Nachkommawert
     * auf *genaus* digits Stellen
     * Bsp. 1 auf 3 -> 1,000*/
    public static String formatDecimal(String s, int digits) {
        String vorNK = AppUtils.fieldAt(s, 0, ",");
        // A null or empty integer part falls back to "0".
        if (vorNK == null) vorNK = "0";
        if (vorNK.length() ==  0) vorNK = "0";
        String nachNK = AppUtils.fieldAt(s, 1, ",");
        // With zero digits only the integer part is returned, and the fraction is never examined.
        if (digits == 0) return vorNK;
        if (nachNK == null) nachNK = "";

        // The fraction is truncated, not rounded, and then right-padded with zeros; for example, a
        // fraction of "23456" at 2 digits becomes "23".
        if (nachNK.length() > digits) nachNK = nachNK.substring(0, digits);
        while (nachNK.length() < digits) nachNK += "0";
        return vorNK + "," + nachNK;
    }



    /////////////////////////////////////////////////////////
    // Helpers
    //
    public static double roundTo (double in, int n) {
        double q = 0.5;
        if (in > 0) q=0.5; else q = -0.5;
        // Adding ±0.5 before the cast to long, which truncates toward zero, rounds half away from
        // zero: 1.25 at n=1 gives 12.5+0.5=13, which becomes 1.3, and -1.5 at n=0 gives -2.0.
        return ((long) (in*Math.pow(10,n) + q)) / Math.pow(10,n) ;
    }
}
