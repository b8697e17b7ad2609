/*
 * Validates and reformats a numeric code of exactly eight digits: matches filters typed
 * characters, check enforces the length, format strips spaces, and unquote groups an
 * eight-character value as 3-3-2.
 */
package de.belterix.jfp.validation;
import de.belterix.util.Util;
import de.belterix.jfp.callback.CharMatcher;
import de.belterix.jfp.callback.Checker;
import de.belterix.jfp.callback.Formatter;
import de.belterix.jfp.callback.Unquoter;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.objects.ObjectGenobj;

class BankCodeValidator extends ValidatorBase
implements CharMatcher, Checker, Formatter, Unquoter {
   public boolean matches(char    val,
      String   currentContent,
      int      maxLength,
      String   maskPattern) {
      final char BACKSPACE = 8;
      boolean rv = false;

      if (val == BACKSPACE) {
         return true;
      }

      // A digit is accepted while fewer than 8 characters are present, or at any length once a
      // mask pattern is given; every other character except backspace is rejected.
      if ((val >= '0') && (val <= '9')) {
         if (true
               && (currentContent.length() < 8)
               || (null != maskPattern)               ) {
            rv = true;
         }
      }

      return rv;
   }

   public boolean check(String val, ObjectGenobj vo) {
      if (8 == val.length()) {
         return true;
      }

      errorMessage = "Bitte die Bankleitzahl mit genau 8 Stellen angeben. Sie haben " + val.length() + " Stellen eingegeben.";
      return false;
   }

   public String format(String in) {
      String rv = Util.replaceAll(in, " ",
            "");

      return rv;
   }

   public String unquote(String in) {
      String rv = in;

      if (in.length() != 8) {
         return in;
      }

      // Example: "12345678" becomes "123 456 78"; a value of any other length is returned
      // untouched.
      rv = in.substring(0,
            3) + " " + in.substring(3,
            6) + " " + in.substring(6,
            8);

      return rv;
   }
}
