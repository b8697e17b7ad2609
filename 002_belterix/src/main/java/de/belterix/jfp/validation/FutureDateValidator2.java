package de.belterix.jfp.validation;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.api.CharFilter;
import de.belterix.jfp.validation.api.KeyInputValidator;
import de.belterix.jfp.validation.api.ValueValidator;
import de.belterix.jfp.validation.api.PostProcessor;
import de.belterix.jfp.validation.api.MouseHandler;

import java.util.GregorianCalendar;

/**
 * Date validator that accepts only dates from today on.
 */
class FutureDateValidator2 extends DateFieldValidatorBase implements CharFilter, KeyInputValidator, ValueValidator, PostProcessor, MouseHandler
{
	/**
	 * Does the special validation for this validator: Don't allow dates from the past.
	 */
	@Override
	public boolean validate(String cont, ObjectGenobj obj)
	{
		// Empty or blank input passes; the date rule only applies to entered values.
		cont = cont.trim();

		if( 0 == cont.length() )
			return true;

		// Parsability is checked first and existence before the comparison. A
		// well-formed but impossible date therefore gets its own message.
		DateParts aDatum = parseDate(cont);

		if( null == aDatum )
		{
			this.errorMessage = DATE_FORMAT_HINT;
			return false;
		}

		if( false == isValidDate(aDatum) )
		{
			this.errorMessage = "Dieses Datum existiert nicht.";
			return false;
		}

		GregorianCalendar aCal4SimulationDate	= toCalendar(aDatum);
		GregorianCalendar today					= new GregorianCalendar();
		today = new GregorianCalendar(today.get(GregorianCalendar.YEAR), today.get(GregorianCalendar.MONTH), today.get(GregorianCalendar.DAY_OF_MONTH));

		// strHeute is built from the current date and only appears in the error text.
		String strHeute = formatCalendar(today);

		if( today.after(aCal4SimulationDate) )
		{
			this.errorMessage = "Dieses Datum liegt in der Vergangenheit, es sollte aber in der Zukunft (incl. heute: '"+strHeute+"') liegen.";
			return false;
		}

		return true;
	}

}
