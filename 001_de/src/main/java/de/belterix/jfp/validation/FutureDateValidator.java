/*
 * Checks a date field for dates that are not in the past. Empty input passes; after that the
 * format, whether the date exists, and the comparison with the current moment are tested in turn.
 * Each failure sets its own errorMessage.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.Checker;

import de.belterix.jfp.objects.ObjectGenobj;

import java.util.GregorianCalendar;

/**
 *        FutureDateValidator<br>
 * <n1>
 * 	<hl1>Datumsfeld-Validator f&uuml;r Daten in der Zukunft</hl1>
 * </n1>
 * <p>
 */
class FutureDateValidator extends DatePickerValidator 
implements Checker {


    public boolean check(String text, ObjectGenobj me) {
    	
        String used = text.trim(); 
        
        if (0 == used.length() ) { 
            return true; }
        
        if( false == isValidDateOrEmpty(text)) {
            errorMessage = DATE_FORMAT_HINT;
            return false; }
        
        DateParts p = parseDate(text);

        if ( false == isValidDate(p)) {
            errorMessage = "Dieses Datum existiert nicht.";
            return false; }

        GregorianCalendar datum = toCalendar(p);
        GregorianCalendar heute = new GregorianCalendar();
        // heuteS is built before the comparison only so that the error message can show today's
        // date.
        String heuteS = this.formatCalendar(heute);
        if ( heute.after(datum) ) {
        	errorMessage = "Dieses Datum liegt in der Vergangenheit, es sollte aber in der Zukunft (incl. heute: '"+ heuteS + "') liegen.";
            return false; }
        
        return true;
    }

}
