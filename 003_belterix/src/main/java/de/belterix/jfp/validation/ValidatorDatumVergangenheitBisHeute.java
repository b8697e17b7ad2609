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
   aus Vergangenheit + heute
*/

class ValidatorDatumVergangenheitBisHeute extends ValidatorDatum
	implements ValidatorInterfaceCharReplacement,
				ValidatorInterfaceCharRefusal,
				ValidatorInterfaceCheckValidity,
				ValidatorInterfacePostformat,
				ValidatorInterfaceMouseEvent
{
	
	/**
	 * Accepts empty input, or an existing date not after the current moment. Otherwise it sets
	 * m_errtext and returns false. Syntax is checked before getDatum, because aDatum is only
	 * meaningful for syntactically valid text.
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
		
		
		// today holds the current clock time, not midnight. So whether today's own date passes
		// depends on the time fields getInputDate sets.
		inputDate = getInputDate( aDatum );
		
		// heutiges Datum holen
		GregorianCalendar today = new GregorianCalendar();
		
		// Calendar.MONTH is zero-based, hence the +1: March is 2 and is shown as 3. The text
		// starts with a space.
		String strHeute = " " + today.get( Calendar.DAY_OF_MONTH )
							+ "." + ( today.get( Calendar.MONTH ) + 1 )
							+ "." + today.get( Calendar.YEAR );
		
		
		//Datum in Vergangenheit, incl. heute?
		if ( inputDate.after( today ) )
		{
			this.m_errtext = "Dieses Datum liegt in der Zukunft, es sollte aber in der Vergangenheit (incl. heute: '"
				+ strHeute + "') liegen.";
			return false;
		}
		
		
		return true;
	}
	
}
