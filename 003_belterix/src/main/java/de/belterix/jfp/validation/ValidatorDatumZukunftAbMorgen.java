package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharReplacement;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceMouseEvent;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
   einschraenkung 
   aus Zukunft ohne heute
*/

class ValidatorDatumZukunftAbMorgen extends ValidatorDatum
	implements ValidatorInterfaceCharReplacement,
				ValidatorInterfaceCharRefusal,
				ValidatorInterfaceCheckValidity,
				ValidatorInterfacePostformat,
				ValidatorInterfaceMouseEvent
{
	
	/**
	 * Accepts empty input, or an existing date not before this same moment tomorrow. Otherwise it
	 * sets m_errtext and returns false.
	 */
	@Override
	public boolean checkValidity( String cont, ObjectGenobj obj )
	{
		
		JfpDate aDatum;
		GregorianCalendar inputDate;
		
		// leeres Datum immer als richtig erkannt
		cont = cont.trim();
		
		if ( 0 == cont.length() )
		{
			return true;
		}
		
		
		if ( false == isDateSyntacticallyValid( cont ) )
		{
			m_errtext = this.strStandardErrTextIfDateIsSyntacticallyInvalid;
			return false;
		}
		
		// erst hier, wo wir sicher sind, dass das Datum evtl. richtig sein KANN, werden die Werte interessant
		
		aDatum = getDatum( cont );
		// ab hier ist aDatum initialisiert, wenn cont gueltig ist
		
		if ( false == isDateExisting( aDatum ) )
		{
			m_errtext =  "Dieses Datum existiert nicht.";
			return false;
		}
		
		
		inputDate = getInputDate( aDatum );
		
		// heutiges Datum holen
		GregorianCalendar tomorrow = new GregorianCalendar();
		// Formatted before the day is added, so the message shows today's date, not tomorrow's.
		String strHeute = getFormattedDateString( tomorrow );
		
		// The threshold is midnight at the start of the next day, and inputDate must not lie before it.
		tomorrow.add( Calendar.DAY_OF_MONTH, 1 );
		tomorrow = new GregorianCalendar( tomorrow.get( Calendar.YEAR ), tomorrow.get( Calendar.MONTH ), tomorrow.get( Calendar.DAY_OF_MONTH ) );
		
		//Datum vor morgen?
		if ( tomorrow.after( inputDate ) )
		{
			this.m_errtext = "Dieses Datum liegt nicht in der Zukunft, es sollte aber in der Zukunft (excl. heute: '"
				+ strHeute + "') liegen.";
			return false;
		}
		
		
		return true;
	}
	
}
