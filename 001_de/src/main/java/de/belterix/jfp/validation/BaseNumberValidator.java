package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.api.CharAcceptHook;
import de.belterix.jfp.validation.api.ValueValidateHook;
import de.belterix.jfp.validation.api.StringConvertHook;
import de.belterix.jfp.validation.api.StringFormatHook;
import de.belterix.jfp.validation.api.ValidatorBase;
import de.belterix.util2.StringUtil;

/**
 * 
 * Stammnummerneingabe - Feld <br />
 *
 */
class BaseNumberValidator extends ValidatorBase
implements CharAcceptHook, ValueValidateHook, StringConvertHook, StringFormatHook {

    /** 
     * Zeichenausfilterung
     */  
    public boolean acceptChar(char c, String text, int pos, String selected) {

      if ( c == '\b' ) { return true; }
      
      // Only digits and backspace pass, at most 7 digits unless a selection is being replaced.
      if ( (c >= '0') && (c <= '9') ) {

        if ( text.length() >= 7 && selected == null ) { return false; }
        return true;
      }
      return false;
    }

    /**
     * validate the current number <br>
     * The number must have exactly 7 digits <br>
     */  
    public boolean validate(String text, JfpObject me)  {

        // Checks length only. The spaced form "1 234 567" has 9 characters and fails, so spaces
        // must be removed first.
        if(text.length()==7) return true;

        errorMessage = "Bitte die Stammnummer mit genau 7 Stellen angeben. Sie haben bisher nur "+text.length()+" Stellen erfasst.";
        return false;
    }

    public String convert( String input ) {

        // Reverses format: "1 234 567" -> "1234567".
        return StringUtil.replaceAll( input, " ", "" );
    }


    /**
     * Reformatiere die Stammnummer <br>
     * Gruppen zu 1, 3 und 3 Stellen
     */
    public String format(String s) {

     // Only exactly 7 characters are grouped: "1234567" -> "1 234 567". Other lengths pass
     // through.
     if ( s.length() != 7 ) {
         return s; }

     return "" + s.substring(0,1) + " "+ s.substring(1,4) + " "+s.substring(4) ;
    }
}
