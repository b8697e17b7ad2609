package de.belterix.commons.core;

/**
 * Encodes booleans as "1" and "0", and string2Boolean reads both back.
 */
public class FjdBoolean {


  static final String csTrue = "1";
  static final String csFalse = "0";


  /**
   * @param aBooleanValue the boolean-value to translate into a string representation
   * @return the boolean-value translated into a string representation
   */
  public static String getValueAsString(final boolean aBooleanValue) {
    String RetVal = csFalse;

    if (true == aBooleanValue) {
      RetVal = csTrue;
    }

    return RetVal;
  }


  /**
   * Translate a string value into a boolean;
   * null yields false.
   */
  public static boolean string2Boolean(String str) {

    if (str == null) {
      return false;
    }

    // Case does not matter. CHECKED is accepted as well as the values resolveBool takes, and any
    // other text, "0" included, gives false.
    String ustr = str.toUpperCase();

    if (ustr.equals("1"))
      return true;

    if (ustr.equals("YES"))
      return true;

    if (ustr.equals("TRUE"))
      return true;

    if (ustr.equals("1"))
      return true;

    if (ustr.equals("OUI"))
      return true;

    if (ustr.equals("JA"))
      return true;

    if (ustr.equals("ON"))
      return true;

    if (ustr.equals("CHECKED"))
      return true;

    return false;
  }


}
