package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpTime;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.util.DebugLog;

/**
 * A class which implements a validator for a time field (Uhrzeit).
 * 
 * It can parse and process values of the form (H)H:(M)M.
 */

public class TimeBaseValidator extends BaseValidator
{
	static DebugLog LOG = DebugLog.create( "ValidatorUhrzeitBaseclass" );

	protected static final int MINUTE_GROUP = 1;
	protected static final int HOUR_GROUP   = 2;

	static String TIME_FORMAT_HINT = "Bitte geben Sie eine Uhrzeit wie folgt formatiert ein: (H)H:(M)M";

	/**
	 * One shared parser. The groups read through size() and get() come from the preceding
	 * contains() call, so the three calls in parseTime must stay in this order.
	 */
	private static final TimeParser TIME_PATTERN = new TimeParser();
	
	/**
	 * Parses the given string into a time.
	 * 
	 * @param str the string to parse
	 * @return null if the input string does not match the time pattern
	 */
	public static JfpTime parseTime(String str)
	{
		boolean bDoesMatch = false;
		int i = 0;

		JfpTime reValue = null;

		       bDoesMatch = TIME_PATTERN.match(str);

			if( bDoesMatch )
			{
				// Any other group count is logged and gives null.
				if(3 == TIME_PATTERN.getParenCount() )  // returns the number of groups plus one extra (for the string matching the whole expression)
			   	{
					// Hour is taken from HOUR_GROUP (2) and minute from MINUTE_GROUP (1).
					reValue = new JfpTime( 0, Integer.parseInt( TIME_PATTERN.getParen(HOUR_GROUP)), Integer.parseInt( TIME_PATTERN.getParen(MINUTE_GROUP)) );
			   	}
			   	else
			   		LOG.info("getUhrzeit compiledRegex.getParenCount()_ " + TIME_PATTERN.getParenCount() );
			}
			else
				LOG.info("getUhrzeit bDoesMatch is false: '" + str + "'" );

		// null when the input does not match or has the wrong group count.
		return reValue;
	}

	/**
	 * Checks if the given string matches the syntax prescribed. An empty string passes.
	 * 
	 * @param _strUhrzeitAsString
	 * @return true if the string is empty or can be parsed
	 */
	public static boolean isSyntaxValid(String _strUhrzeitAsString)
	{
		boolean bRetVal = false;
		
		String strUhrzeitAsString = new String(_strUhrzeitAsString.trim());
		
		if( 0 == strUhrzeitAsString.length() ) // in this case, we have a valid empty string, so check will pass
		{
			bRetVal = true;
		}
		else
		{
			JfpTime aUhrzeit = parseTime( strUhrzeitAsString );
			
			if( null != aUhrzeit )
			{
				bRetVal = true;
			}
		}
		
		return bRetVal;
	}

	/**
	 * Returns true if aUhrzeit contains a correct time.
	 * 
	 * @param aUhrzeit input as a JfpTime instance
	 * 
	 * @return True, if hour and minute are both within their ranges, false otherwise.
	 */
	public static boolean isRangeValid(JfpTime aUhrzeit)
	{

		// A null time counts as out of range, so a parseTime result can be passed in directly.
		if( null != aUhrzeit )
		{
			if( aUhrzeit.getHour_0_to_23() >= 0 && aUhrzeit.getHour_0_to_23() <= 23 )
			{
				if( aUhrzeit.getMin_0_to_59() >= 0 && aUhrzeit.getMin_0_to_59() <= 59 )
				{
					return true;
				}
				else // Minuten out of range
					return false;
			}
			else // Hours out of range
				return false;
		}
		else // the object is null
		{
			return false;
		}
	}

	/**
	 * Formats the given time as HH:MM.
	 * @param aUhrzeit
	 * @return the time formatted as a String
	 */
	public String format(JfpTime aUhrzeit)
	{
		// Pads each part to two digits: hour 7 and minute 5 give "07:05". aUhrzeit must not be
		// null.
		String tmp = Integer.toString( aUhrzeit.getHour_0_to_23() );

		while( tmp.length() < 2 )
		{
			tmp = "0" + tmp;
		}

		String retval = tmp + ':';

		tmp = Integer.toString( aUhrzeit.getMin_0_to_59() );

		while( tmp.length() < 2 )
		{
			tmp = "0" + tmp;
		}

		retval += tmp;
		return retval;
	}

	/**
	 * Completes a short input (hour only) to the normalized HH:00 format that is needed for parsing.
	 * 
	 * @param cont The arbitrary input 
	 * @return the normalized input
	 */
	protected static String normalize(String cont)
	{
		// Does not trim, so callers trim first. "8" and "8:" become "08:00", and "12" becomes
		// "12:00". Anything else, e.g. "8:3", is returned as it is.
		if(1==cont.length() && Character.isDigit(cont.charAt(0)))
		    cont = "0" + cont.charAt(0) + ":00";
		
		if(2==cont.length() && Character.isDigit(cont.charAt(0)) && Character.isDigit(cont.charAt(1)))
		    cont += ":00";
		
		if(2==cont.length() && Character.isDigit(cont.charAt(0)) && ':'==cont.charAt(1))
			cont = "0" + cont.charAt(0) + ":00";
		
		return cont;
	}

	/**
	 * Checks if the given string is a valid time.
	 * 
	 * @return an error text, or an empty string if the input is valid
	 */
	public static String validate(String cont)
	{
		cont = cont.trim();

		// Unlike isSyntaxValid and validateContent, empty input is an error here.
		if( 0 == cont.length() )
			return "Die Zeichenkette ist leer.";

		cont = normalize(cont);

		// The syntax check comes before the range check, so "25:00" gets the "does not exist"
		// message rather than the format hint.
		if( false == isSyntaxValid(cont) ) // check the syntax of the
													// given input
		{
			return TIME_FORMAT_HINT;
		}

		JfpTime aUhrzeit = parseTime(cont);

		if( false == isRangeValid(aUhrzeit) ) // check the range of the
												// given input
		{
			return "Diese Uhrzeit existiert nicht.";
		}

		// The empty string means valid, and callers test its length.
		return "";
	}

	/**
	 * Get the time for an input. If the string does not represent a valid time,
	 * the defaultvalue is returned instead.
	 * 
	 * @param feldInhalt
	 * @param defaultvalue
	 * @return the parsed time or defaultvalue
	 */
	public static JfpTime parseOrDefault(String feldInhalt, JfpTime defaultvalue)
	{
		JfpTime aUhrzeit; 
		String errText;

		if( 0 != (errText = validate(feldInhalt)).length() )
		{
			// also the case for empty feldInhalt
			LOG.debug("getAsTimeFields('"+feldInhalt+"',defaultvalue) Fehlertext: '"+errText+"'.");
			return defaultvalue;
		}

		// Parses the same trimmed and normalized text that validate checked.
		aUhrzeit = parseTime(normalize(feldInhalt.trim()));

		// Also catches a null result from parseTime.
		if( false == isRangeValid(aUhrzeit) )
		{
			LOG.debug("Das Ausgangsdatum: " + feldInhalt + " existiert nicht.");
			return defaultvalue;
		}

		return aUhrzeit;
	}
}
