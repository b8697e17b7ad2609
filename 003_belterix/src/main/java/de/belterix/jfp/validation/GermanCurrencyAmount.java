package de.belterix.jfp.validation;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePreformat;

/**
 * Formatiert Waehrungsbetraege deutschen Formats.
 */
class GermanCurrencyAmount extends ValidatorBaseclass
        implements ValidatorInterfaceCharRefusal,
        ValidatorInterfaceCheckValidity,
        ValidatorInterfacePreformat,
        ValidatorInterfacePostformat {
    static Logger logger = Logger.getLogger("GermanCurrencyAmount");

    //
    //--- Setzt die Anzahl der stellen nach dem Komma
    //
    int nkstellen = -1;

    public boolean setParams(String params) {
        super.setParams(params);

        if (params.length() == 0) return true; // legal -- sonst: integer-Anzahl

        try {
            nkstellen = Integer.parseInt(params);
            // Values below -1 are raised to -1, so "-5" behaves like no parameter and gives 2
            // decimals.
            nkstellen = Math.max(nkstellen, -1);
        }
        catch (NumberFormatException e) {
            // An unparseable parameter also falls back to 2 decimals. setParams never rejects a
            // parameter.
            nkstellen = -1;
        }

        return true; // wir nehmen auch schlechte Parameter an
    }

    public boolean checkCharRefusal(char c, String cont, int caretpos, String selectedtext) {
        // Backspace is always accepted so that deleting is never blocked.
        if (c == '\b') {
            return true;
        }

        //
        //--- Nur Ziffern, Komma und Minus zulassen
        //
        if (!( ((c >= '0') && (c <= '9')) ||
                (c == ',') ||
                (c == '-')))
        {
            return false;
        }

        // Nur ein Komma
        if ((c == ',') && (cont.indexOf(',') != -1)) return false;

        // Ein selektiertes Minus wird durch die Eingabe ersetzt
        boolean minusSelected = (null != selectedtext) && (selectedtext.indexOf('-') != -1);

        // Nur ein Minus
        if ((c == '-') && (cont.indexOf('-') != -1) && !minusSelected) return false;

        // Wenn Minus, dann nur ganz vorne
        if ((c == '-') && (caretpos != 0) && !minusSelected) return false;

        // Nicht an 1. Stelle, wenn schon Minus
        if ((0 == caretpos) && (cont.indexOf('-') != -1) && !minusSelected) return false;

        // Nun Komma-Splitting:

        // Nachkommastellendefinition -- Default: 2
        int NKSTELLEN = 2;
        if (-1 != nkstellen) NKSTELLEN = nkstellen;

        if (0 == NKSTELLEN) {
            // Falls Komma, dann niemals
            if (c == ',') return false;
        } else // 1. Es darf maximal NKSTELLEN hinter dem Komma stehen, und nur dann,
        {
            // wenn der Cursor auch dahinter ist.
            String nk = Ct.parseEntry(cont, 1, ",");
            if (nk == null) nk = "";

            // Refuse only when the caret is in the decimal part, nothing is selected and the limit
            // is reached. A selection would be replaced, so typing over it is allowed. With limit
            // 2 and "12,34", caret 3 is refused and caret 2 is accepted.
            if ((caretpos >= (cont.length() - nk.length())) && //Cursor hinter,
                    ((null == selectedtext) || (0 == selectedtext.length())) && //nichts selek.
                    (nk.length() >= NKSTELLEN)) // und schon NKSTELLEN da
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Only the character set is checked here. The number of commas and minus signs is limited
     * while typing in checkCharRefusal.
     */
    public boolean checkValidity(String cont, ObjectGenobj obj) {
        for (int ctr = 0; ctr < cont.length(); ctr++) {
            char c = cont.charAt(ctr);
            if (!( ((c >= '0') && (c <= '9')) ||
                    (c == ',') ||
                    (c == '-')))
            {
                m_errtext = "Bitte nur Ziffern und maximal ein Komma eingeben. Das Zeichen '" + c + "' kann nicht verwertet werden.";
                return false;
            }
        }

        return true;
    }

    /**
     * Strips the thousands dots added by postformat before editing, since a dot would be refused
     * by both checks.
     */
    public String preformat(String cont) {
        return Jre131.replaceAll(cont, ".", "");
    }

    public String postformat(String cont) {
        if (cont.length() == 0) return "";

        String vk = Ct.parseEntry(cont, 0, ",");

        // Vorzeichen merken und den Wert positiv weiterverarbeiten.
        boolean isNegative = false;
        // The sign is removed before grouping so that it does not count as a digit.
        if (vk.startsWith("-")) {
            isNegative = true;
            vk = vk.substring(1, vk.length());
        }

        // A missing integer part becomes "0", so ",5" gives "0,50".
        if (vk.length() == 0) {
            // Wert leer
            vk = "0";
        } else if (vk.length() > 3) {
            // Tausenderpunkte von rechts einfuegen: Vorkommateil umdrehen,
            // alle 3 Stellen einen Punkt setzen
            String reversed = Ct.reverse(vk);
            vk = "";

            for (int i = 0; i < reversed.length(); i++) {
                if ((0 != i) && (0 == (i % 3))) vk += '.';
                vk += reversed.charAt(i);
            }

            // wieder umdrehen, um die originals-reihenfolge zu
            // wiederherzustellen.
            vk = Ct.reverse(vk);
        }

        // Nachkommastellendefinition -- Default: 2
        int NKSTELLEN = 2;
        if (-1 != nkstellen) NKSTELLEN = nkstellen;

        // Keine Nachkommastellen?
        if (0 == NKSTELLEN) {
            // Falls Minus, das Vorzeichen vornan stellen
            if (isNegative) vk = '-' + vk;

            // With zero decimals the decimal part is dropped without rounding, so "12,9" gives
            // "12".
            return vk;
        }

        //
        //---- ab hier sicher Nachkomma
        //
        String nk = Ct.parseEntry(cont, 1, ",");
        if (nk == null) nk = "";

        // Excess decimals are cut, not rounded, and missing ones are padded: "1,239" gives "1,23"
        // and "1,2" gives "1,20".
        if (nk.length() > NKSTELLEN) nk = nk.substring(0, NKSTELLEN);

        while (nk.length() < NKSTELLEN) nk += "0";

        // Falls Minus, das Vorzeichen vornan stellen
        if (isNegative) vk = '-' + vk;

        return vk + ',' + nk;
    }
}
