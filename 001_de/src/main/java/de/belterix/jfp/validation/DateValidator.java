package de.belterix.jfp.validation;

import de.belterix.jfp.B.hooks.DateTransformHook;
import de.belterix.jfp.B.hooks.NormalizeHook;
import de.belterix.jfp.B.hooks.TextTransformHook;
import de.belterix.jfp.B.hooks.ValidateHook;
import de.belterix.jfp.B.hooks.ValueTransformHook;
import de.belterix.jfp.objects.JfpObject;

class DateValidator extends DatePickerValidator implements ValueTransformHook, TextTransformHook, ValidateHook,
		NormalizeHook, DateTransformHook
{
	public // Hook: ValidateHook
	boolean validateInput(String input, JfpObject object)
	{
		String strScan = input.trim();
		if (0 == strScan.length())
		{
			return true; // eine leere Eingabe wird zugelassen
		}
		boolean bRet = true;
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
		return strReturn + strYear.substring(2, 4);
	}
	// ==============================================
	// The normalize part
	// ==============================================
	public String normalize(String input)
	{
		String strScan = input.trim();
		if (0 == strScan.length())
		{
			return strScan;
		}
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
