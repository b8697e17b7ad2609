/*
 * Restricts a field to a seven-digit number. matches lets only digits and backspace through as
 * keys are typed, and check rejects any length other than seven. format strips spaces, and unquote
 * regroups a seven-digit value into 1, 3 and 3 digits, so "1234567" is shown as "1 234 567" and
 * format turns it back into "1234567".
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.CharMatcher;
import de.belterix.jfp.callback.Checker;
import de.belterix.jfp.callback.Formatter;
import de.belterix.jfp.callback.Unquoter;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.util.Util;

/**
 * 
 * Stammnummerneingabe - Feld <br />
 *
 */
class BaseNumberValidator extends ValidatorBase
implements CharMatcher, Checker, Formatter, Unquoter {

    /** 
     * Zeichenausfilterung
     */  
    public boolean matches(char c, String text, int pos, String selected) {

      if ( c == '\b' ) { return true; }
      
      if ( (c >= '0') && (c <= '9') ) {

        // Once seven characters are present, a further digit is refused unless there is a
        // selection for the typed digit to replace.
        if ( text.length() >= 7 && selected == null ) { return false; }
        return true;
      }
      return false;
    }

    /**
     * validate the current number <br>
     * The number must have exactly 7 digits <br>
     */  
    public boolean check(String text, ObjectGenobj me)  {

        if(text.length()==7) return true;

        errorMessage = "Bitte die Stammnummer mit genau 7 Stellen angeben. Sie haben bisher nur "+text.length()+" Stellen erfasst.";
        return false;
    }

    public String format( String input ) {

        return Util.replaceAll( input, " ", "" );
    }


    /**
     * Reformatiere die Stammnummer <br>
     * Gruppen zu 1, 3 und 3 Stellen
     */
    public String unquote(String s) {

     if ( s.length() != 7 ) {
         return s; }

     // For "1234567" this gives "1 234 567"; any other length was already returned unchanged
     // above.
     return "" + s.substring(0,1) + " "+ s.substring(1,4) + " "+s.substring(4) ;
    }
}
