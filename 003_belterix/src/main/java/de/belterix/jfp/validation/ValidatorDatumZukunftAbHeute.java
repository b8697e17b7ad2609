package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharReplacement;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceMouseEvent;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;

import java.util.GregorianCalendar;

/**
   einschraenkung 
   aus Zukunft + heute
*/

class ValidatorDatumZukunftAbHeute extends ValidatorDatum
	implements ValidatorInterfaceCharReplacement,
				ValidatorInterfaceCharRefusal,
				ValidatorInterfaceCheckValidity,
				ValidatorInterfacePostformat,
				ValidatorInterfaceMouseEvent
{
	
	/**
	 * Accepts empty input, or an existing date not before the current moment. Any error text is
	 * left in m_errtext. Syntax is checked first so that getDatum only sees parseable text.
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
			this.m_errtext = "Dieses Datum existiert nicht.";
			return false;
		}
		
		
		inputDate = getInputDate( aDatum );
		
		// heutiges Datum holen
		GregorianCalendar today = new GregorianCalendar();
		// today is taken at midnight, so a date equal to today passes.
		today = new GregorianCalendar( today.get( GregorianCalendar.YEAR ), today.get( GregorianCalendar.MONTH ), today.get( GregorianCalendar.DAY_OF_MONTH ) );
		String strHeute = getFormattedDateString( today );
		
		//Datum in der Vergangenheit?
		if ( today.after( inputDate ) )
		{
			this.m_errtext = "Dieses Datum liegt in der Vergangenheit, es sollte aber in der Zukunft (incl. heute: '"
				+ strHeute + "') liegen.";
			return false;
		}
		
		
		return true;
	}
	
}
