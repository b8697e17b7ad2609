/*
 * Parses and checks time-of-day strings of the form H:M, giving back a JfpTime or a German error
 * text. checkValidity trims the input and completes short entries through try2AutoComplete. It
 * then runs the syntax check (a regex match in getUhrzeit) and the range check
 * (isUhrzeitExisting). getAsTimeFields follows the same path and returns the caller's default when
 * any step fails. All static methods share one regex object and read its groups right after
 * calling match.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpTime;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;

public class ValidatorUhrzeitBaseclass extends ValidatorBaseclass
	{
	static Logger logger = Logger.getLogger( "ValidatorUhrzeitBaseclass" );
	/**
	 * Regex group numbers: group 1 holds the hour, group 2 the minute.
	 */
	protected static final int hourIndex = 1;
	protected static final int minuteIndex = 2;

	static String strStandardErrTextIfTheGivenTimeIsSyntacticallyInvalid="Bitte geben Sie eine Uhrzeit wie folgt formatiert ein: (H)H:(M)M";


	//////////////////////////////////////////////////////////////////////////////
	private static final JfpRE_TIME compiledRegex=new JfpRE_TIME();

	//////////////////////////////////////////////////////////////////////////////


	public static JfpTime getUhrzeit(String uhrzeitAsString)
		{
		boolean bDoesMatch = false;
		int index = 0;
		JfpTime reValue = null;


		bDoesMatch = compiledRegex.match(uhrzeitAsString);
		if( true == bDoesMatch )
			{
			// A match that reports a group count other than 3 yields null, which is only logged.
			if( 3 == compiledRegex.getParenCount( ) )
				{
				// Arguments go in the order (0, minute, hour), so "7:05" gives JfpTime(0, 5, 7).
				reValue = new JfpTime( 0, Integer.parseInt( compiledRegex.getParen( minuteIndex ) ),Integer.parseInt( compiledRegex.getParen( hourIndex ) ) );
				}
			else
				{
				logger.info( "getUhrzeit compiledRegex.getParenCount()_ " + compiledRegex.getParenCount() );
				}
			}
		else
			{
			logger.info( "getUhrzeit bDoesMatch is false: '" + uhrzeitAsString + "'" );
			}
		return reValue;
		}


	public static boolean isUhrzeitSyntacticallyValid(String _strUhrzeitAsString)
		{
		// Eine leere Eingabe gilt als syntaktisch gueltig.
		boolean bRetVal = false;
		// A null argument throws here. Blank input counts as valid, so callers that reject empty
		// input must check that first, as checkValidity does.
		String strUhrzeitAsString= new String(_strUhrzeitAsString.trim());
		if( 0 == strUhrzeitAsString.length() ) bRetVal = true;
		else
			{
			JfpTime aUhrzeit = getUhrzeit( strUhrzeitAsString);
			if( null != aUhrzeit ) bRetVal = true;
			}
		return bRetVal;
		}


	public static boolean isUhrzeitExisting(JfpTime aUhrzeit)
		{
		if( aUhrzeit != null )
					{
					// The hour must lie in 0..23 and the minute in 0..59, and null counts as not
					// existing.
					if( !( 0 <= aUhrzeit.getHour_0_to_23()&&23 >= aUhrzeit.getHour_0_to_23() ) ) return false;
					if( 0 <= aUhrzeit.getMin_0_to_59()&&59 >= aUhrzeit.getMin_0_to_59() ) return true;
					else return false;
					}
		else return false;
		}



	public String makeGermanFullUhrzeit(JfpTime aUhrzeit)
		{
		// Each part is padded to two digits, so hour 7 and minute 5 give "07:05".
		String tmp = Integer.toString(aUhrzeit.getHour_0_to_23()); while(tmp.length() < 2 ){ tmp = "0" + tmp; }
		String retval = tmp + ':';
		tmp = Integer.toString(aUhrzeit.getMin_0_to_59()); while(tmp.length() < 2 ){ tmp = "0" + tmp; }
		retval = retval + tmp;
		return retval;
		}


	// Ergaenzt unvollstaendige Eingaben (mit insgesamt drei Faellen).
	protected static String try2AutoComplete(String cont)
		{
//1. Fall:
// H
		if( 1 == cont.length() &&  Character.isDigit( cont.charAt( 0 ) ) )
			{
			cont = "0" +  cont.charAt( 0 ) + ":00";
			}
//2. Fall:
// HH
		if( 2 == cont.length() &&  Character.isDigit( cont.charAt( 0 ) )&&  Character.isDigit( cont.charAt( 1 ) ))
			{
			// "12" becomes "12:00"; its length is then 5, so case 3 below cannot fire.
			cont += ":00";
			}
//3. Fall:
// H:
		if( 2 == cont.length() &&  Character.isDigit( cont.charAt( 0 ) ) )
			{
			if(  ':' == cont.charAt( 1 ))
				{
				cont = "0" +  cont.charAt( 0 ) + ":00";
				}
			}
		// Other inputs, such as "7:3", are returned unchanged.
		return cont;
		}


	public static String checkValidity(String cont)
		{
		String strRetVal="";

		cont= cont.trim( );
		// Unlike isUhrzeitSyntacticallyValid, empty input is an error here; an empty result string
		// means valid.
		if( 0 == cont.length() )
			{
			strRetVal = "Die Zeichenkette ist leer.";
			return strRetVal;
			}

		// Completion has to come before the syntax check, otherwise "7" would fail the regex.
		cont = try2AutoComplete( cont);

		if( false == isUhrzeitSyntacticallyValid( cont) )
			{
			strRetVal = strStandardErrTextIfTheGivenTimeIsSyntacticallyInvalid;
			}
		else
			{
			JfpTime aUhrzeit = getUhrzeit( cont);
			// A matching time whose hour or minute lies out of range is reported as not existing.
			if( false == isUhrzeitExisting( aUhrzeit) )
				{
				strRetVal = "Diese Uhrzeit existiert nicht.";
				}
			}

		return strRetVal;
		}


	public static JfpTime getAsTimeFields(String feldInhalt,JfpTime def)
		{
		// Bei ungueltigem Inhalt wird der Vorgabewert def geliefert.
		String	errText;
		// A non-empty error text, including the one for empty input, returns def.
		if( 0 != (errText= checkValidity(feldInhalt) ).length() )
			{
			logger.debug("getAsTimeFields('"+feldInhalt+"',defaultvalue) Fehlertext: '"+errText+"'." );
			return def;
			}
		// Trim and completion are repeated because checkValidity does not hand back its completed
		// string.
		JfpTime aUhrzeit = getUhrzeit(try2AutoComplete(feldInhalt.trim()));
		if( false == isUhrzeitExisting(aUhrzeit) )
			{
			logger.debug("Das Ausgangsdatum: " + feldInhalt + " existiert nicht." );
			return def;
			}
		return aUhrzeit;
		}

	}
