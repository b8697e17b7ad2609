/*
 * Validates and formats a date field entered as day.month.year. validate accepts an empty value
 * and otherwise demands a parsable, existing date. formatForDisplay rewrites valid input with
 * two-digit day, month and year.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.validation.api.DateField;
import de.belterix.jfp.validation.api.DisplayFormatter;
import de.belterix.jfp.validation.api.HelperTextField;
import de.belterix.jfp.validation.api.InputFormatter;
import de.belterix.jfp.validation.api.ValueValidator;

/**
 * validiert ein Datum der Form T.M.JJ(JJ)
 */
class DateValidator
extends DateFieldValidatorBase
implements
DateField,
DisplayFormatter,
ValueValidator,
InputFormatter,
HelperTextField
{
	@Override
	public boolean validate(String cont, FormObject obj)
	{
		cont = cont.trim();
		// Blank input counts as valid, so the field is optional.
		if (0 == cont.length()) return true;
		if (false == isParsableDate(cont))
		{
			errorText = "Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJ";
			return false;
		}
		JfpDate aDatum = parseDate(cont);
		if (false == isExistingDate(aDatum))
		{
			errorText = "Dieses Datum existiert nicht.";
			return false;
		}
		return true;
	}

	@Override
	String prepareHelperText(String in)
	{
		JfpDate aDatum = parseDate(in);
		if (false == isExistingDate(aDatum)) return in;
		String out = formatDate(aDatum);
		return out;
	}

	public String formatDate2(JfpDate aDatum)
	{
		aDatum = aDatum.asDateWith4YearDigits();
		String tmp = Integer.toString(aDatum.getDay_1_to_31());
		while (tmp.length() < 2) tmp = "0" + tmp;
		String retval = tmp + '.';

		tmp = Integer.toString(aDatum.getMonth_1_to_12());
		while (tmp.length() < 2) tmp = "0" + tmp;
		retval += tmp + '.';

		tmp = Integer.toString(aDatum.getYear());
		while (tmp.length() < 4) tmp = "0" + tmp;
		// The year is zero-padded to four digits and only its last two are kept, e.g. day 5, month
		// 3, year 2024 gives "05.03.24".
		retval += tmp.substring(2, 4);

		return retval;
	}

	@Override
	public String formatForDisplay(String cont)
	{
		cont = cont.trim();
		if (0 == cont.length()) return cont;
		// Non-empty input that is not a valid date is displayed as an empty string rather than
		// echoed back.
		if (false == isParsableDate(cont)) return "";
		JfpDate aDatum = parseDate(cont);
		if (false == isExistingDate(aDatum)) return "";
		return formatDate2(aDatum);
	}
}
