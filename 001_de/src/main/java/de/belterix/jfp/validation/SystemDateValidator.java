/*
 * Converter that fills an empty field with the current date, formatted by
 * DateValidatorBase.formatCalendar, and passes any other input through.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.StringConverter;
import de.belterix.jfp.callback.ValidatorBase;

import java.util.Calendar;

import de.belterix.util2.Reporter;

/**
 * Liefert das aktuelle Systemdatum als Vorgabe für ein leeres Datumsfeld.
 */
public class SystemDateValidator extends ValidatorBase implements StringConverter {

    // Reporter
    static Reporter log = Reporter.create("ValidatorDatumSystemDate");

    public static String today() {
        Calendar gC = Calendar.getInstance();
        return DateValidatorBase.formatCalendar(gC);
    }

    public String convert(String werteingabe) {

        // Only length zero counts as empty: a value of spaces is returned as it is, and null
        // throws here.
        if (0 != werteingabe.length()) {
            return werteingabe;
        }

        return today();
    }
}
