/*
 * Provides shared time handling for validators that take input typed as H:M. Text is matched by a
 * static two-group parser and converted to hour and minute. Parsing and range checking are
 * separate steps, so callers must also call isInRange to reject input such as 25:70 that parses.
 * Valid values are written back as zero-padded HH:MM.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.Reporter;

class TimeValidatorBase extends ValidatorBase
{
	static Reporter		log		= Reporter.create("ValidatorUhrzeitBaseclass");

	protected static final int FIRST_GROUP = 1;
	protected static final int SECOND_GROUP = 2;

	class TimeValue
	{
		int hour;
		int minute;
	}
	static String				message	= "Bitte geben Sie eine Uhrzeit wie folgt formatiert ein: (H)H:(M)M";

	// Mögliche Eingaben:
	// 9:5,9:05,09:5,09:05,21:05

	private static final TimePairParser	timePattern	= new TimePairParser();

	public TimeValue parseTime(String strScan)
	{
		int iHour = 0;
		int iMinute = 0;

		TimeValue tv = null;

		// entryAt reads the groups of the most recent accepts call on the shared static parser, so
		// the two calls must stay in this order.
		if (timePattern.accepts(strScan))
		{
			// Three entries are required so that indices 1 and 2 exist for the hour and minute
			// groups.
			if (3 == timePattern.length())
			{
				tv = new TimeValue();
				tv.hour = Integer.parseInt(timePattern.entryAt(FIRST_GROUP));
				tv.minute = Integer.parseInt(timePattern.entryAt(SECOND_GROUP));
			}
			else
			{
				log.info("getUhrzeit compiledRegex.getParenCount()_ " + timePattern.length());
			}
		}
		else
		{
			log.info("getUhrzeit bDoesMatch is false: '" + strScan + "'");
		}
		// Returns null when the text does not parse; isInRange also treats null as invalid.
		return tv;
	}

	public boolean isEmptyOrValidTime(String strScan)
	{
		boolean ret = false;
		// Trimming first means input such as " 9:05 " is accepted.
		String strTrimmedScan = new String(strScan.trim());

		if (0 == strTrimmedScan.length())
		{
			ret = true; // empty String is allowed
		}
		else
		{
			if (null != parseTime(strTrimmedScan))
			{
				ret = true;
			}
		}
		return ret;
	}

	public boolean isInRange(TimeValue tv)
	{
		boolean bRet = false;

		if (null != tv)
		{
			if ((tv.hour >= 0) && (tv.hour <= 23))
			{
				if ((tv.minute >= 0) && (tv.minute <= 59))
				{
					bRet = true;
				}
			}
		}
		return bRet;
	}

	public String formatTime(TimeValue tv)
	{
		String strReturn = "";
		int iHour = tv.hour;
		strReturn = Integer.toString(iHour);
		// Hour and minute are each padded to two digits, so 9 and 5 give "09:05".
		while (strReturn.length() < 2)
		{
			strReturn = "0" + strReturn;
		}
		strReturn += ":";
		int iMinute = tv.minute;
		String strAppend = Integer.toString(iMinute);
		while (strAppend.length() < 2)
		{
			strAppend = "0" + strAppend;
		}
		strReturn += strAppend;
		return strReturn;
	}
}
