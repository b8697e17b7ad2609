/*
 * Handles German decimal input with a comma as separator. It filters typed characters, checks the
 * whole content, removes dots in preformat and, if a number of decimal places is configured,
 * formats the result in postformat. setParams stores that count in nkstellen, which
 * checkCharRefusal and postformat both read.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePreformat;

/**
 * Stellt sicher, daß ein deutsche float-number der Form 1234567,8910 eingegeben wird.
 */
class GermanFloatNumber extends ValidatorBaseclass
        implements ValidatorInterfaceCharRefusal,
        ValidatorInterfaceCheckValidity,
        ValidatorInterfacePreformat,
        ValidatorInterfacePostformat {
    /**
     * -1 means no limit and no formatting, and 0 forbids the comma. Any other negative value is
     * kept as parsed, so it neither blocks the comma nor limits the decimals in checkCharRefusal.
     */
    int nkstellen = -1;

    public boolean setParams(String params) {
        super.setParams(params);

        // An empty parameter keeps the default -1, an unparsable one resets it to -1, and true is
        // returned either way.
        if (params.length() == 0) return true; // legal -- sonst: integer-Anzahl

        try {
            nkstellen = Integer.parseInt(params);
        }
        catch (NumberFormatException e) {
            nkstellen = -1;
        }

        return true; // wir nehmen auch schlechte Parameter an
    }

    public boolean checkCharRefusal(char c, String cont, int caretpos, String selectedtext) {
        // Backspace is always allowed, whatever the content.
        if (c == '\b') {
            return true;
        }
        // Nur Ziffern und Komma zulassen
        if (!((c >= '0') && (c <= '9'))
                && (c != ',')
                ) {
            return false;
        }

        // Ohne Nachkommastellen kein Komma
        if ((c == ',') && (nkstellen == 0)) return false;

        // Nur ein Komma
        if ((cont.indexOf(',') != -1)) {
            // A second comma is refused.
            if ((c == ',')) return false;

            // Nun Komma-Splitting:
            if (nkstellen > 0) // 1. Es darf maximal nkstellen hinter dem Komma stehen, und nur dann,
            // wenn der Cursor auch dahinter ist.
            {
                String nkstr = Jre131.parseEntry(cont, 1, ",");
                // A digit is refused only when there is a fraction part, the caret is after the
                // comma and the fraction already has nkstellen digits. Example: with nkstellen 2
                // and content 12,34, a caret at 5 refuses the digit and a caret at 1 accepts it.
                // Selected text is not taken into account.
                if (!( (nkstr == null) ||
                        (!(caretpos > cont.indexOf(','))) ||
                        (nkstr.length() < nkstellen)))
                { // and no more nkstellen
                    return false;
                }
            }
        }

        return true;
    }

    public boolean checkValidity(String cont, ObjectGenobj obj) {
        boolean bKommaGesehen = false;
        for (int ctr = 0; ctr < cont.length(); ctr++) {
            char c = cont.charAt(ctr);
            // Nur ein Komma, und Punkte nur davor
            if (c == ',') {
                if (bKommaGesehen) {
                    m_errtext = "Bitte nur Ziffern und maximal ein Komma eingeben.";
                    return false;
                }
                bKommaGesehen = true;
            }
            else if ((c == '.') && bKommaGesehen) {
                m_errtext = "Nach dem Komma sind keine Punkte erlaubt.";
                return false;
            }
            // Any other character fails, including a minus sign.
            if (!( ((c >= '0') && (c <= '9')) || (c == '.') || (c == ',')))
            {
                m_errtext = "Bitte nur Ziffern und maximal ein Komma eingeben. Das Zeichen '" + c + "' kann nicht verwertet werden.";
                return false;
            }
        }

        return true;
    }

    public String preformat(String cont) {
        // Removes the dots before the content is processed further.
        return Jre131.replaceAll(cont, ".", "");
    }

    public String postformat(String cont) {
        // Without a configured count, or for blank content, the text is returned as it is.
        // Otherwise formatting is delegated to the inherited nkFormat with the configured count.
        if (nkstellen == -1) return cont;
        if (cont.trim().length() == 0) return cont;

        return nkFormat(cont, nkstellen);
    }
}
