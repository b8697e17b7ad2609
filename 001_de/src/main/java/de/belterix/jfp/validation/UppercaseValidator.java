/*
 * Keeps a field in upper case. Typed characters are converted and then filtered to A–Z, Ä, Ö, Ü, ß
 * and backspace, while format and unquote uppercase the whole text.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.CharConverter;
import de.belterix.jfp.callback.CharMatcher;
import de.belterix.jfp.callback.Formatter;
import de.belterix.jfp.callback.Unquoter;
import de.belterix.jfp.callback.ValidatorBase;


/**
 * Validator fuer Feldinhalte in Grossbuchstaben
 *
 */
class UppercaseValidator extends ValidatorBase 
	implements CharConverter, CharMatcher, Formatter, Unquoter {

    public char convert(char c) {
        return Character.toUpperCase(c);
    }

    /**
     * Akzeptiert werden Backspace, die Großbuchstaben A-Z, Ä, Ö, Ü und ß
     */
    public boolean matches(char c, String text, int pos, String selected) {
        
        if ( c == '\b' ) { return true; }
        // Digits, spaces and all other letters are refused.
        if ( ((c >= 'A') && (c <= 'Z') || c == 'Ä' || c == 'Ö' || c == 'Ü' || c == 'ß')   ) { return true; }
        return false;
    }

    public String format(String text) {
        // String.toUpperCase expands ß to "SS", whereas the per-character convert leaves ß as it
        // is.
        return text.toUpperCase();
    }

    /**
     * Uppercase
     */
    public String unquote(String text) {
        return text.toUpperCase();
    }


}
