/*
 * Sums the hh:mm durations held in other form fields and returns the total as text, formatted by
 * the first parameter. contentFeeder and late_construct both delegate to doIt, which checks the
 * format token, then asks getTimeSpan for each remaining comma-separated object name and adds
 * every non-null span. A positive total goes through getResultingString; a zero or negative total
 * gives an empty string. Configuration errors are logged and the incoming text is returned
 * unchanged.
 */
package de.belterix.jfp.validation;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpTimespan;
import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentFeeder;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstruct;

import java.text.NumberFormat;

/*
dieser Validator als contentfeeder.
Er addiert die Zeitspannen der uebergebenen Objekte und liefert
die addierte Zeitspanne zurueck.
Objekte ohne Zeit-Inhalt mit Doppelpunkt oder mit nicht
lesbaren Zahlen werden dabei uebersprungen.
Ist die Dauer null oder negativ, wird "" als Wert
zurueckgeliefert.
Der 1. Parameter gibt das Ausgabeformat an, die weiteren sind Objektnamen.
*/

class ValidatorUhrzeitAdd extends ValidatorBaseclass
	implements ValidatorInterfaceLateConstruct,
						 ValidatorInterfaceContentFeeder
{
	/**
	 * The format tokens include their double quotes, so the first parameter must be written
	 * quoted, for example "positive_or_empty(h:m)",fieldA,fieldB; matching ignores case.
	 */
	private String _FORMAT_H_H_POSITIVE_OR_EMPTY = "\"positive_or_empty(h)\"";        // wird vor dem 1. Zeitfeld mit Hochkomma in die Filterparameter
	private String _FORMAT_H_M_POSITIVE_OR_EMPTY = "\"positive_or_empty(h:m)\"";        // eingesetzt, was das EIngesetzte als direktes Ausgabeformat kennzeichnet
	
	
	private static Logger logger = Logger.getLogger( ValidatorUhrzeitAdd.class.getName() );
	
	
	
	
	@Override
	public String contentFeeder( String cont, ObjectGenobj source_obj )
	{
		return doIt( cont, source_obj );
	}
	
	@Override
	public String late_construct( String cont, ObjectGenobj source_obj )
	{
		return doIt( cont, source_obj );
	}
	
	
	/**
	 * Returns null, so the field is skipped, when the name is empty, the GETVALUE message fails or
	 * yields blank text, the value has no colon, or hours or minutes do not parse as integers. For
	 * example, "8:30" gives 8 hours and 30 minutes, while "8.30" is logged and skipped.
	 */
	private JfpTimespan getTimeSpan( String strObjectName, ObjectGenobj source_obj )
	{
		JfpTimespan retval = null;
		
		if ( strObjectName.length() > 0 )
		{
			MessageName messageName = new MessageName( strObjectName, Message.GETVALUE, 0, source_obj.getForm() );
			
			if ( false == messageName.msg.retval || messageName.msg.spar1.trim().length() == 0 )
			{
				// Objekt nicht gefunden oder ohne Inhalt: wird nicht mitgezaehlt
			}
			else
			{
				// Zeitspanne muss in Form: hh:mm ohne Tage angegeben werden
				
				String aSpan = messageName.msg.spar1.trim();
				
				if ( -1 != aSpan.indexOf( ':' ) )
				{
					try
					{
						String spanHours				= Jre131.parseEntry( aSpan, 0, ":" );
						String spanMinutes		= Jre131.parseEntry( aSpan, 1, ":" );
						
						retval	= new JfpTimespan( Integer.parseInt( spanHours ), Integer.parseInt( spanMinutes ), 0L );
						
					}
					catch ( NumberFormatException ex )
					{
						// spanneninhalt nicht parseable
						logger.error( "Nummerformatierungsfehler im Feld: '" + strObjectName + " im Inhalt: '" + aSpan + "'." );
						logger.error( ex );
						
						return null;
					}
				}
				else
				{
					logger.error( "Die Zeitangabe des Feldes: '" + strObjectName + "' enthält keinen Doppelpunkt: '" + aSpan + "'." );
				}
			}
		}
		
		return retval;
	}
	
	
	
	
	
	
	
	
	





public String doIt( String in, ObjectGenobj source_obj )
{
	String strRetVal = in;
	String strAusgabeformat = _FORMAT_H_H_POSITIVE_OR_EMPTY;
	
	if ( 0 == m_params.length() )
	{
		logger.error( "Konfigurationsfehler, es wurde vergessen den Validator zu parametrisieren. Params: '" + m_params + "'" );
		return in;
	}
	
	
	
	String help = Jre131.parseEntry( m_params, 0, "," );
	
	if ( help.equalsIgnoreCase( _FORMAT_H_H_POSITIVE_OR_EMPTY ) )
	{
		strAusgabeformat = _FORMAT_H_H_POSITIVE_OR_EMPTY;
		logger.debug( "Ausgabeformat ist: " + strAusgabeformat );
	}
	else
	
	if ( help.equalsIgnoreCase( _FORMAT_H_M_POSITIVE_OR_EMPTY ) )
	{
		strAusgabeformat = _FORMAT_H_M_POSITIVE_OR_EMPTY;
		logger.debug( "Ausgabeformat ist: " + strAusgabeformat );
	}
	else
	{
		logger.error
			(
				"Konfigurationsfehler, es wurde kein gültiges Ausgabeformat angegeben." +
				"\nWählen Sie als Ausgabeformat bitte entweder:'" + _FORMAT_H_H_POSITIVE_OR_EMPTY + "'" +
				"\n,oder '" + _FORMAT_H_M_POSITIVE_OR_EMPTY + "'" +
				"\nParams: '" + m_params + "'"
			);
		
		return in;
	}
	
	
	
	
	JfpTimespan result = new JfpTimespan( 0L, 0L, 0L );
	// Index 0 holds the format token, so object names are read from index 1 until parseEntry
	// returns null.
	int ctr = 1;
	String strObjectName;
	
	while ( null != ( strObjectName = Jre131.parseEntry( m_params, ctr, "," ) ) )
	{
		JfpTimespan aTimespan = getTimeSpan( strObjectName, source_obj );
		if ( null != aTimespan )
		{
			logger.debug( "doIt - addiere '" + aTimespan + "' und '" + result + "'." );
			result = result.add( aTimespan );
		}
		
		ctr++;
	}
	
	
	// Only a strictly positive total is formatted; with either accepted format, a zero or negative
	// total becomes the empty string.
	if ( result.getTotalMilliseconds() > 0L )
	{
		strRetVal = getResultingString( result, strAusgabeformat, in );
	}
	else
	{
		// negativ oder 0;
		if ( strAusgabeformat.equalsIgnoreCase( _FORMAT_H_H_POSITIVE_OR_EMPTY ) || strAusgabeformat.equalsIgnoreCase( _FORMAT_H_M_POSITIVE_OR_EMPTY ) )
		{
			logger.debug( "Da das Ergebis negativ ist wird die leere Zeichenkette zurückgeliefert." );
			strRetVal = "";
		}
		else
		{
			strRetVal	= '-' + strRetVal;
		}
	}
	
	logger.debug( "doIt -das Ergebnis lautet: '" + strRetVal + "'." );
	return strRetVal;
}



private String getResultingString( JfpTimespan result, String strAusgabeformat, String strDef )
{
	String strRetVal = strDef;
	
	// Dividing milliseconds by 36000 gives hundredths of an hour, which the cast truncates rather
	// than rounds. For example, 1 h 20 min is 4,800,000 ms, which gives 133.33, then 133, then
	// 1.33, shown as 1,33; exactly 2 hours shows as 2,0.
	if ( strAusgabeformat.equalsIgnoreCase( _FORMAT_H_H_POSITIVE_OR_EMPTY ) )
	{
		// Stunden auf zwei Nachkommastellen abgeschnitten, mit Dezimalkomma
		strRetVal = "" + ( (long)( result.getTotalMilliseconds() / 36000.0 ) ) / 100.0;
		strRetVal = JfpCt.replace( strRetVal, ".", "," );
	}
	
	if ( strAusgabeformat.equalsIgnoreCase( _FORMAT_H_M_POSITIVE_OR_EMPTY ) )
	{
		NumberFormat nfH = NumberFormat.getInstance();  
		nfH.setMinimumIntegerDigits( 2 );
		// Whole days are folded into the hour count and minutes are padded to two digits, so 1
		// day, 2 hours and 5 minutes give 26:05.
		long allhours = result.getHours() + result.getDays() * 24L; 
		strRetVal = allhours + ":" + nfH.format( result.getMinutes() );
	}
	
	return strRetVal;
}




}
