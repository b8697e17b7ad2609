/*
 * Handles an eight-digit bank code in four steps: acceptChar filters typed characters, strip
 * removes spaces, validate requires exactly eight characters, and format groups them for display.
 * When validate fails, it writes the inherited errorMessage with the entered length.
 */
package de.belterix.jfp.validation;

import de.belterix.util.StringUtils;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.CharInputFilter;
import de.belterix.jfp.validation.base.ValueFormatter;
import de.belterix.jfp.validation.base.ValueStripper;
import de.belterix.jfp.validation.base.ValueValidator;

/**
 * Prueffunktionen die auf eine 8-Stellige Zeichenkette testet
 */
class BankCodeValidator extends BaseValidator
        implements CharInputFilter,
        ValueValidator,
        ValueStripper,
        ValueFormatter {

    /**
     * char für char testen
     */
    @Override
    public boolean acceptChar(char c, String cont, int caretpos, String selectedtext) {
        boolean bRetVal = false;
        if (c == '\b') {
            bRetVal = true;
        } else if (c >= '0' && c <= '9') {
            // At eight characters a digit is still accepted when selectedtext is non-null, since
            // typing then replaces the selection; backspace passes regardless of length.
            if (cont.length() < 8 || selectedtext != null) {
                bRetVal = true;
            }
        }
        return bRetVal;
    }

    /**
     * nur eigene Werte pruefen
     */
    @Override
    public boolean validate(String cont, FormObject obj) {
        boolean bRetVal = true;
        // Only the length is checked here; keeping the content to digits relies on acceptChar and
        // strip having run first.
        if (cont.length() != 8) {
            bRetVal = false;
            errorMessage = "Bitte die Bankleitzahl mit genau 8 Stellen angeben. Sie haben " + cont.length() + " Stellen eingegeben.";
        }
        return bRetVal;
    }

    /**
     * Entfernt die Leerzeichen
     */
    @Override
    public String strip(String cont) {
        return StringUtils.replaceAll(cont, " ", "");
    }

    /**
     * Anzeige einer schoenen Bankleitzahl
     */
    @Override
    public String format(String cont) {
        String newcont = cont;
        // Groups as 3-3-2, for example 12345678 becomes "123 456 78"; content of any other length
        // is returned unchanged.
        if (cont.length() == 8) {
            newcont = cont.substring(0, 3)
                    + " "
                    + cont.substring(3, 6)
                    + " "
                    + cont.substring(6, 8);
        }
        return newcont;
    }
}
