/*
 * Supplies the current system time as HH:MM field content, but only when the incoming content is
 * empty; any existing text is returned as is.
 */
package de.belterix.jfp.validation;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceConstruct;

import java.util.Calendar;
import java.util.GregorianCalendar;

// Liefert die aktuelle Uhrzeit des Systems als Vorgabe, solange noch kein Inhalt vorhanden ist.
class ValidatorUhrzeitDesSystems extends ValidatorUhrzeitBaseclass implements ValidatorInterfaceConstruct
	{
	static Logger logger = Logger.getLogger( "ValidatorUhrzeitDesSystems" );

	@Override
	public String construct(String cont)
		{
		if( 0 != cont.length() )
			{
			return cont;
			}
		String strRetVal = "";

		Calendar cal=new GregorianCalendar(  );

		// HOUR_OF_DAY is the 24-hour value, for example 14 at 2 pm.
		strRetVal=JfpCt.timeToString( cal.get(Calendar.HOUR_OF_DAY), 2, '0')+":"+JfpCt.timeToString( cal.get(Calendar.MINUTE), 2, '0' );

		return strRetVal;
		}
	}
