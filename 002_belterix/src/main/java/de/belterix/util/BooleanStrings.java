package de.belterix.util;

/**
 * Conversion between booleans and their string representations.
 */
public class BooleanStrings {

    /**
     * String Resource 4 Boolean TRUE
     */
    static final String TRUE_VALUE = "1";
    /**
     * String Resource 4 Boolean FALSE
     */
    static final String FALSE_VALUE = "0";

    /**
     * Gives "1" or "0", which stringToBoolean reads back as true and false.
     */
    public static String booleanToString(boolean aBooleanValue) {
        String RetVal = BooleanStrings.FALSE_VALUE;
        if (true == aBooleanValue) {
            RetVal = BooleanStrings.TRUE_VALUE;
        }
        return RetVal;
    }

    /**
     * Case-insensitive check of the string against the known "true" values.
     * @param str
     * @return true if the string means true, false otherwise or for null
     */
    public static boolean stringToBoolean(final String str) {
        if (str == null) {
            return false;
        }
        // Only case is ignored; surrounding blanks are not trimmed, so " yes" is false. The true
        // words are 1, YES, TRUE, OUI, JA, ON and CHECKED. Anything else, "0" included, is false.
        final String ustr = str.toUpperCase();
        if (ustr.equals("1")) {
            return true;
        }
        if (ustr.equals("YES")) {
            return true;
        }
        if (ustr.equals("TRUE")) {
            return true;
        }
        if (ustr.equals("1")) {
            return true;
        }
        if (ustr.equals("OUI")) {
            return true;
        }
        if (ustr.equals("JA")) {
            return true;
        }
        if (ustr.equals("ON")) {
            return true;
        }
        if (ustr.equals("CHECKED")) {
            return true;
        } else {
            return false;
        }
    }
}
// eof
