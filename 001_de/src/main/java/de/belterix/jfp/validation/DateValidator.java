/*
 * Validates and normalizes dates typed as day.month.year, using the parsing and checking helpers
 * inherited from DatePickerValidator. check accepts blank input and reports malformed and
 * non-existent dates with separate messages. unquote turns valid input into the fixed form
 * dd.mm.yy and anything invalid into an empty string.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.Checker;
import de.belterix.jfp.callback.Unquoter;

import de.belterix.jfp.objects.ObjectGenobj;

class DateValidator extends DatePickerValidator implements Checker, Unquoter {
	public // Hook: ValidateHook
	boolean check(String input, ObjectGenobj object)
	{
		String strScan = input.trim();
		if (0 == strScan.length())
		{
			return true; // eine leere Eingabe wird zugelassen
		}
		boolean bRet = true;
		// The syntax is checked first, so parseDate only ever sees input of the accepted form.
		if (false == isValidDateOrEmpty(strScan))
		{
			errorMessage = "Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJ";
			bRet = false;
		}
		else
		{
			DateParts v = parseDate(strScan);
			if (false == isValidDate(v))
			{
				errorMessage = "Dieses Datum existiert nicht.";
				bRet = false;
			}
		}
		return bRet;
	}

	/**
	 * An invalid date is returned as typed, so the caller keeps the user's text.
	 */
	String prepareDate(String strScan)
	{
		DateParts date = parseDate(strScan);
		if (false == isValidDate(date))
		{
			return strScan;
		}
		return formatDate(date);
	}

	public String formatDate2(DateParts v)
	{
		String strReturn = "";
		if (v.year < 100)
		{
			// Two-digit years are pivoted and v is changed in place: 0 to 40 become 2000 to 2040,
			// 41 to 99 become 1941 to 1999; e.g. 5 becomes 2005 and 85 becomes 1985.
			v.year += (v.year <= 40) ? 2000 : 1900;
		}
		strReturn = Integer.toString(v.day);
		while (strReturn.length() < 2)
		{
			strReturn = "0" + strReturn;
		}
		strReturn += '.';
		String strMonth = Integer.toString(v.month);
		while (strMonth.length() < 2)
		{
			strMonth = "0" + strMonth;
		}
		strReturn += strMonth;
		strReturn += '.';
		String strYear = Integer.toString(v.year);
		while (strYear.length() < 4)
		{
			strYear = "0" + strYear;
		}
		// Only the last two digits of the padded four-digit year are kept, so day 3, month 7, year
		// 2005 gives "03.07.05".
		return strReturn + strYear.substring(2, 4);
	}
	// ==============================================
	// The normalize part
	// ==============================================
	public String unquote(String input)
	{
		String strScan = input.trim();
		if (0 == strScan.length())
		{
			return strScan;
		}
		// Unlike check, which leaves the text alone, malformed or impossible dates are cleared
		// here.
		if (false == isValidDateOrEmpty(strScan))
		{
			return "";
		}
		DateParts v = parseDate(strScan);
		if (false == isValidDate(v))
		{
			strScan = "";
		}
		else
		{
			strScan = formatDate2(v);
		}
		return strScan;
	}
}
