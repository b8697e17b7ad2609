package de.belterix.jfp.validation;

import de.belterix.common.util.Logger;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.validation.api.BaseValidator;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * stellt Befehle bereit, mit denen Datumswerte geparst und manipuliert werden können.
 * isParsableDate (i) == true ===> das Datum ist syntaktisch korrekt.
 */
public abstract class DateValidatorBase
extends BaseValidator
{
	static Logger logger = Logger.create("ValidatorDatumBaseclass");

	protected final static int FORMAT_1 = 1;
	protected final static int FORMAT_2 = 2;
	protected final static int FORMAT_3 = 3;

	static String datumFormatHint = "Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.(JJ)JJ";

	/**
	 * Shared checker. parseDate reads size and parts right after contains, so those calls belong
	 * together.
	 */
	private final static DateFormatChecker dateParts = new DateFormatChecker();

	/**
	 * nimmt einen String mit einem Datum auf.
	 * @return Fehlermeldung
	 * Wenn die Fehlermeldung ein Leerstring ist, dann war das übergebene Datum
	 * ein syntaktisch korrektes, existierendes Datum.
	 */
	public static String validateDateString(String cont)
	{
		cont = cont.trim();
		if (0 == cont.length()) return "Die Zeichenkette ist leer.";
		if (false == isParsableDate(cont)) return datumFormatHint;
		JfpDate aDatum = parseDate(cont);
		if (false == isExistingDate(aDatum)) return "Dieses Datum existiert nicht.";
		return "";
	}

	/**
	 * transferiert einen Datumsstring in eine JfpDate-Instanz.
	 * @return null, wenn es sich nicht um ein für diesen Validator parsebares Datum handelt.
	 */
	public static synchronized JfpDate parseDate(String str)
	{
		boolean bDoesMatch = false;
		int i = 0;
		JfpDate reValue = null;
		bDoesMatch = dateParts.contains(str);
		if (bDoesMatch)
		{
			if (4 == dateParts.size ())
			{
				int day_1_to_31 = Integer.parseInt(dateParts.get(1));
				int month_1_to_12 = Integer.parseInt(dateParts.get(2));
				int year;
				String paren3 = dateParts.get(3);
				// A year of one or three digits gives null; only two- or four-digit years go on.
				if (3 == paren3.length() || 1 == paren3.length()) return null; // Jahreszahl wie 123 oder 9 sind nicht gültig
				else year = Integer.parseInt(dateParts.get(3));
				reValue = new JfpDate(day_1_to_31, month_1_to_12, year);
			}
			else
			{
				logger.info("getDatum compiledRegex.getParenCount()_ " + dateParts.size ());
			}
		}
		else
		{
			logger.info("getDatum bDoesMatch is false: '" + str+ "'");
		}
		return reValue;
	}

	public static boolean isParsableDate(String _strDateAsString)
	{
		boolean bRetVal = false;
		String strDateAsString = new String(_strDateAsString.trim ());
		// Blank input counts as parsable, so callers that need a value must check for emptiness
		// themselves.
		if (0 == strDateAsString.length())
		{
			bRetVal = true;
		}
		else
		{
			JfpDate aDatum = parseDate(strDateAsString);
			if (null != aDatum) bRetVal = true;
		}
		return bRetVal;
	}

	/**
	 * null gives false. Month 1–12 and day 1–31 are checked first. The calendar then rolls
	 * impossible days over, so day 31 of month 4 becomes day 1 of month 5, and the mismatch
	 * rejects it.
	 */
	public static boolean isExistingDate(JfpDate aDatum)
	{
		boolean bExists = false;
		if (null != aDatum)
		{
			aDatum = aDatum.asDateWith4YearDigits ();
			if (aDatum.getMonth_1_to_12 () < 1 || aDatum.getMonth_1_to_12 () > 12)// falsches Monat
			{
				bExists = false;
			}
			else if (aDatum.getDay_1_to_31 () < 1 || aDatum.getDay_1_to_31 () > 31)// falscher Tag
			{
				bExists = false;
			}
			else// ein GregorianCalendar verschiebt ungültige Tage in einen anderen Monat
			{
				GregorianCalendar cal = new GregorianCalendar(aDatum.getYear(), aDatum.getMonth_1_to_12() - 1, aDatum.getDay_1_to_31 ());
				if ((cal.get(Calendar.YEAR) == aDatum.getYear())
					&& (cal.get(Calendar.MONTH) == aDatum.getMonth_1_to_12() - 1)
					&& (cal.get(Calendar.DAY_OF_MONTH) == aDatum.getDay_1_to_31 ()))
				{
					if (aDatum.getDay_1_to_31() <= cal.getActualMaximum(Calendar.DAY_OF_MONTH))
						bExists = true;
				}
			}
		}
		return bExists;
	}

	/**
	 * Four-digit year: day 5, month 3, year 7 gives "05.03.0007".
	 */
	public String formatDate(JfpDate aDatum)
	{
		aDatum = aDatum.asDateWith4YearDigits();
		String tmp = Integer.toString(aDatum.getDay_1_to_31 ());
		while (tmp.length() < 2) tmp = "0" + tmp;
		String retval = tmp + '.';

		tmp = Integer.toString(aDatum.getMonth_1_to_12());
		while (tmp.length() < 2) tmp = "0" + tmp;
		retval += tmp + '.';

		tmp = Integer.toString(aDatum.getYear());
		while (tmp.length() < 4) tmp = "0" + tmp;
		retval += tmp;

		return retval;
	}

	/**
	 * Starts from the current time and sets only the date fields, so the time of day stays that of
	 * the call. Months are 0-based, hence the -1.
	 */
	public static GregorianCalendar toGregorianCalendar(JfpDate aDatum)
	{
		aDatum = aDatum.asDateWith4YearDigits();
		GregorianCalendar InputDate = new GregorianCalendar ();
		InputDate.set(aDatum.getYear(), aDatum.getMonth_1_to_12() - 1, aDatum.getDay_1_to_31 ());
		return InputDate;
	}

	/** berechnet die Anzahl der Tage zwischen zwei Datumsangaben.
	 * @param strHigherDate das spätere Datum
	 * @param strLowerDate das frühere Datum
	 */
	public static long daysBetween(String strHigherDate, String strLowerDate)
	throws IllegalArgumentException
	{
		if (false == isParsableDate(strHigherDate)) throw new IllegalArgumentException();
		if (false == isParsableDate(strLowerDate)) throw new IllegalArgumentException();
		if (false == isExistingDate(parseDate(strHigherDate))) throw new IllegalArgumentException();
		if (false == isExistingDate(parseDate(strLowerDate))) throw new IllegalArgumentException();
		long dRetVal = 0;
		GregorianCalendar HigherDate = toGregorianCalendar(parseDate(strHigherDate));
		GregorianCalendar rLowerDate = toGregorianCalendar(parseDate(strLowerDate));
		long diffMillis = HigherDate.getTimeInMillis() - rLowerDate.getTimeInMillis();
		// 1000*60*60*24 = 86,400,000 fits in an int. The quotient is rounded to whole days, and a "higher" date
		// that is earlier gives a negative count.
		dRetVal = Math.round(diffMillis / (double) (1000 * 60 * 60 * 24));
		return dRetVal;
	}

	public static String formatCalendar(Calendar cal)
	{
		String strRetVal = "";
		String tmp = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
		while (tmp.length() < 2) tmp = "0" + tmp;
		strRetVal = tmp;
		tmp = Integer.toString(cal.get(Calendar.MONTH) + 1);
		while (tmp.length() < 2) tmp = "0" + tmp;
		strRetVal += "." + tmp;

		tmp = Integer.toString(cal.get(Calendar.YEAR));
		while (tmp.length() < 4) tmp = "0" + tmp;
		strRetVal += "." + tmp;
		return strRetVal;
	}

	public static GregorianCalendar getAsCalendar(String feldInhalt, GregorianCalendar def)
	{
		JfpDate aDatum = getAsDate(feldInhalt, (JfpDate) null);
		return  null == aDatum ? def : toGregorianCalendar(aDatum);
	}

	/**
	 * Returns def for blank, malformed or non-existent input, logging the reason at debug level.
	 */
	public static JfpDate getAsDate(String feldInhalt, JfpDate def)
	{
		String errText = validateDateString (feldInhalt);
		if (0 != errText.length())
		{
			logger.debug("getAsDatum('" + feldInhalt+"',defaultvalue) Fehlertext: '" + errText +"'.");
			return def;
		}
		JfpDate aDatum = parseDate(feldInhalt.trim());
		if (false == isExistingDate(aDatum))
		{
			logger.debug("Das Ausgangsdatum: " + feldInhalt + " existiert nicht.");
			return def;
		}
		return aDatum;
	}
}
