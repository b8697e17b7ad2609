package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePreformat;

/**
 * Lampenklasse auf eine Kontonummer.
 */
class LampeKontonummer extends ValidatorBaseclass implements ValidatorInterfaceCharRefusal, ValidatorInterfacePreformat,
        ValidatorInterfacePostformat {

    /**
     * Only backspace and digits pass. Once the content holds 10 characters, a digit is accepted
     * only while a selection is present.
     */
    public boolean checkCharRefusal(char c, java.lang.String cont, int caretpos, java.lang.String selectedtext) {

        // backspace
        if (c == 8)
            return true;
        // 0 bis 9
        else if (c >= 0x30 && c <= 0x39)
        {
            // ab 10 Zeichen (ohne Auswahl)
            // soll kein weiteres Zeichen hinzugefügt werden.
            if (cont.length() >= 10 && selectedtext == null)
                return false;
            else
                return true;
        }
        // Rest aussortieren.
        else
            return false;

    }

    // Kontonummer: alle Leerzeichen entfernen
    @Override
    public String preformat(String cont) {
        // This removes the space that postformat inserts.
        return Jre131.replaceAll(cont, " ", "");
    }

    // Kontonummer: Genau ein Leerzeichen vor den letzten 7 Zeichen.
    @Override
    public String postformat(String cont) {

        // Up to seven characters are returned as they are, with no leading space.
        if (cont.length() <= 7)
            return cont;

        // Splits before the last seven characters, e.g. "1234567890" becomes "123 4567890".
        return cont.substring(0, cont.length() - 7) + " "
                + cont.substring(cont.length() - 7, cont.length());

    }
}
