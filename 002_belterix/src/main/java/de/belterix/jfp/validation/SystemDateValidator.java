/*
 * Supplies the current system date as a field default: fillDefault returns non-empty content
 * unchanged and replaces empty content with the value from currentDate.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.DefaultValueProvider;
import de.belterix.util.core.Log;

import java.util.Calendar;

public class SystemDateValidator extends BaseValidator implements DefaultValueProvider {

	static Log log = Log.create("ValidatorDatumSystemDate");
    
	/**
	 * Gibt das Systemdatum als jf/jfp-Datum zurück.
	 * @return jf/jfp-Datum
	 */
	public static String currentDate() {
	    return DateValidatorBase.formatCalendar(Calendar.getInstance());
	}
		
	@Override
	public String fillDefault(String cont) {
		// cont must not be null; only zero length triggers the default.
		if (cont.length()!=0) {
			return cont;
		} else {
			return currentDate();
		}
	}	// fillDefault()
		
}
