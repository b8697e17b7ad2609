/*
 * Accepts a date entry only if it is empty, or an existing date from tomorrow on; today and
 * earlier dates are rejected. The input is checked for format, then for existence, then compared
 * against midnight at the start of tomorrow.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.validation.api.CharConverter;
import de.belterix.jfp.validation.api.DateField;
import de.belterix.jfp.validation.api.KeyFilter;
import de.belterix.jfp.validation.api.OutputFormatter;
import de.belterix.jfp.validation.api.ValueValidator;

import java.util.GregorianCalendar;

class FutureDateValidator extends DateFieldValidatorBase implements CharConverter,KeyFilter,ValueValidator,OutputFormatter,DateField {
    
    @Override
    public boolean validate(String cont,FormObject obj) {
	    	JfpDate aDatum;	    	
		GregorianCalendar InputDate;
		cont=cont.trim();
		if(0==cont.length()) {
			return true;
		}
		if(false==isParsableDate(cont)) {
			errorMessage= invalidFormatMessage;
			return false;
		}
		else {
			aDatum=parseDate(cont);
			if(false==isExistingDate(aDatum)) {
				errorMessage="Dieses Datum existiert nicht.";
				return false;
			}
			InputDate=toGregorianCalendar(aDatum);
			GregorianCalendar tomorrow=new GregorianCalendar();
			// The display text is formatted before a day is added, so the message names today
			// while the comparison uses tomorrow.
			String strHeute = CalendarFormatter.format(tomorrow);
			tomorrow.add(GregorianCalendar.DATE,1); 
			tomorrow.set(GregorianCalendar.HOUR_OF_DAY,0);
			tomorrow.set(GregorianCalendar.MINUTE,0);
			tomorrow.set(GregorianCalendar.SECOND,0);
			tomorrow.set(GregorianCalendar.MILLISECOND,0);
			// tomorrow is set to midnight. Inputs before that moment are rejected.
			if(tomorrow.after(InputDate)) {
				errorMessage="Dieses Datum liegt nicht in der Zukunft, es sollte aber in der Zukunft (excl. heute: '" +  strHeute + "') liegen.";
				return false;
			}
		}
		return true;
    }	
}
