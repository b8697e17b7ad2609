package de.belterix.jfp.validation;

import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.validation.base.CharFilter;
import de.belterix.jfp.validation.base.FieldEventListener;
import de.belterix.jfp.validation.base.FieldRule;
import de.belterix.jfp.validation.base.InputValidator;
import de.belterix.jfp.validation.base.ValueValidator;

import java.util.GregorianCalendar;

/**
 * Date validator that accepts only dates from today on.
 */
class FutureDateValidator2 extends DateFieldValidatorBase implements CharFilter, InputValidator, ValueValidator, FieldRule, FieldEventListener
{
	/**
	 * Does the special validation for this validator: Don't allow dates from the past.
	 */
	@Override
	public boolean validateContent(String cont, FormObject obj)
	{
		// Empty or blank input passes; the date rule only applies to entered values.
		cont = cont.trim();

		if( 0 == cont.length() )
			return true;

		// Parsability is checked before parseDate and existence before the comparison. A
		// well-formed but impossible date therefore gets its own message.
		if( false == isParsableDate(cont) )
		{
			this.errorText = datumFormatHint;
			return false;
		}

		JfpDate aDatum = parseDate(cont);

		if( false == isExistingDate(aDatum) )
		{
			this.errorText = "Dieses Datum existiert nicht.";
			return false;
		}

		GregorianCalendar aCal4SimulationDate	= toGregorianCalendar(aDatum);
		GregorianCalendar today					= new GregorianCalendar();

		// strHeute is built from the current date and only appears in the error text.
		String strHeute = formatCalendar(today);

		if( today.after(aCal4SimulationDate) )
		{
			this.errorText = "Dieses Datum liegt in der Vergangenheit, es sollte aber in der Zukunft (incl. heute: '"+strHeute+"') liegen.";
			return false;
		}

		return true;
	}

}
