/*
 * Checks a date field for dates before today. Empty input passes; then the format, whether the
 * date exists, and the comparison with yesterday are tested in turn. Each failure sets
 * errorMessage.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.Checker;

import de.belterix.jfp.objects.ObjectGenobj;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Datumsfeld-Validator für Daten in der Vergangenheit
 *
 */
class PastDateValidator2 extends DatePickerValidator
  implements Checker {

    /**
     * Das Datum muss in der Vergangenheit liegen (gestern oder früher )
     *
     */
    public boolean check(String text, ObjectGenobj me) {

        String used = text.trim();

        if (0 == used.length() ) { return true; }

        if( false == isValidDateOrEmpty(text)) {
            errorMessage = DATE_FORMAT_HINT;
            return false; }

        DateParts p = parseDate(text);

        if ( false == isValidDate(p)) {
            errorMessage = "Dieses Datum existiert nicht.";
            return false; }

        GregorianCalendar datum = toCalendar(p);
        GregorianCalendar heute = new GregorianCalendar();
        // Builds the day.month.year text for the message, adding one to the month because Calendar
        // months count from zero.
        String heuteS = " " + heute.get(Calendar.DATE) + "."
        								  + (heute.get(Calendar.MONTH)+1) + "."
        								  + heute.get(Calendar.YEAR);

        // Moving heute back one day makes today's date fail: a date is rejected if it lies after
        // this moment yesterday.
        heute.add(GregorianCalendar.DAY_OF_MONTH, -1 );

        if ( datum.after(heute) ) {
            errorMessage = "Dieses Datum liegt nicht in der Vergangenheit, es sollte aber in der Vergangenheit (excl. heute: '"+ heuteS + "') liegen.";
            return false; }

        return true;
    }

}
