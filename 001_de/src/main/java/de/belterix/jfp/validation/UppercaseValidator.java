package de.belterix.jfp.validation;

import de.belterix.jfp.validation.api.CharAcceptHook;
import de.belterix.jfp.validation.api.CharTransformHook;
import de.belterix.jfp.validation.api.StringConvertHook;
import de.belterix.jfp.validation.api.StringFormatHook;
import de.belterix.jfp.validation.api.ValidatorBase;

/**
 * Validator fuer Feldinhalte in Grossbuchstaben
 *
 */
class UppercaseValidator extends ValidatorBase 
	implements CharTransformHook, CharAcceptHook, StringConvertHook, StringFormatHook {

    public char normalizeChar(char c) {
        // 'ß' has no single-character uppercase and stays unchanged here.
        return Character.toUpperCase(c);
    }

    /**
     * Akzeptiert werden Backspace, die Großbuchstaben A-Z, Ä, Ö, Ü und ß
     */
    public boolean acceptChar(char c, String text, int pos, String selected) {
        
        if ( c == '\b' ) { return true; }
        // Digits, spaces, punctuation and other letters are rejected.
        if ( ((c >= 'A') && (c <= 'Z') || c == 'Ä' || c == 'Ö' || c == 'Ü' || c == 'ß')   ) { return true; }
        return false;
    }

    public String convert(String text) {
        // Whole-string upper-casing uses the default locale and turns 'ß' into "SS", so the text
        // can grow.
        return text.toUpperCase();
    }

    /**
     * Uppercase
     */
    public String format(String text) {
        return text.toUpperCase();
    }


}
