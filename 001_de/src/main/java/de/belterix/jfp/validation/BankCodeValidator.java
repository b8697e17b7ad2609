package de.belterix.jfp.validation;

import de.belterix.core.util.StringTool;
import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.hooks.CharacterHook;
import de.belterix.jfp.validation.hooks.FormatHook;
import de.belterix.jfp.validation.hooks.LengthHook;
import de.belterix.jfp.validation.hooks.StripHook;
import de.belterix.jfp.validation.hooks.ValidatorBase;

class BankCodeValidator extends ValidatorBase
implements CharacterHook, LengthHook, StripHook, FormatHook {
   /**
    * Accepts digits and backspace only. The condition reads (length < 8) || maskPattern != null,
    * so a mask pattern lifts the 8-digit limit.
    */
   public boolean isAcceptedChar(char    val,
      String   currentContent,
      int      maxLength,
      String   maskPattern) {
      final char BACKSPACE = 8;
      boolean rv = false;

      if (val == BACKSPACE) {
         return true;
      }

      if ((val >= '0') && (val <= '9')) {
         if (true
               && (currentContent.length() < 8)
               || (null != maskPattern)               ) {
            rv = true;
         }
      }

      return rv;
   }

   /**
    * Checks only for exactly 8 characters; isAcceptedChar keeps them to digits.
    */
   public boolean validate(String val, JfpObject vo) {
      if (8 == val.length()) {
         return true;
      }

      errorMessage = "Bitte die Bankleitzahl mit genau 8 Stellen angeben. Sie haben " + val.length() + " Stellen eingegeben.";
      return false;
   }

   public String stripBlanks(String in) {
      String rv = StringTool.replaceAll(in, " ",
            "");

      return rv;
   }

   /**
    * "12345678" becomes "123 456 78". Any other length is returned unchanged.
    */
   public String formatBankCode(String in) {
      String rv = in;

      if (in.length() != 8) {
         return in;
      }

      rv = in.substring(0,
            3) + " " + in.substring(3,
            6) + " " + in.substring(6,
            8);

      return rv;
   }
}
