/*
 * Validates date text so that only days before today pass. Empty text passes; otherwise syntax,
 * existence and the day against a bound are checked in that order, with errorText set for each
 * failure.
 */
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
 * Date validator that accepts only dates before today.
 */
class PastDateValidator extends DateFieldValidatorBase implements CharFilter, InputValidator, ValueValidator, FieldRule, FieldEventListener
{
	/**
	 * Does the special validation for this validator: Don't allow today or dates in the future.
	 */
	@Override
	public boolean validateContent(String cont, FormObject obj)
	{
		cont = cont.trim();

		if( 0 == cont.length() )
			return true;

		// Parsing comes only after a successful syntax check, so aDatum is used without a null
		// test.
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
		GregorianCalendar yesterday				= new GregorianCalendar();

		// Built before the shift, so the message shows today; MONTH counts from zero, hence the 1
		// added.
		String strHeute = " "+yesterday.get(yesterday.DAY_OF_MONTH)+"."+( 1+yesterday.get(yesterday.MONTH))+"."+yesterday.get(yesterday.YEAR);

		// The bound keeps the current time of day. At 10:00 it is yesterday at 10:00, so any
		// calendar on today's date lies after it and fails.
		yesterday.add(yesterday.DAY_OF_MONTH,-1);

		if( aCal4SimulationDate.after(yesterday) )
		{
			this.errorText = "Dieses Datum liegt nicht in der Vergangenheit, es sollte aber in der Vergangenheit (excl. heute: '"+strHeute+"') liegen.";
			return false;
		}

		return true;
	}
}
