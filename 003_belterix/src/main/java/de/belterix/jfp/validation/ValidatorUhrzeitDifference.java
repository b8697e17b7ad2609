/*
 * Computes the difference between two time spans read from other form fields and returns it as
 * this field's content, both for late construction and for content feeding. m_params is a comma
 * list: output format, name of the upper field, name of the lower field. getTimeSpan fetches each
 * field value with a GETVALUE message and parses "h:m", and getResultingString formats the
 * subtraction. A lower value above the upper one gives an empty string. Missing values or a bad
 * configuration return the input unchanged.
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

	class ValidatorUhrzeitDifference extends ValidatorBaseclass implements ValidatorInterfaceLateConstruct,ValidatorInterfaceContentFeeder
	{
	/**
	 * Compared case-insensitively with the first parameter; the tokens include the double quotes,
	 * so the parameter must be quoted as well.
	 */
	private String _FORMAT_H_H_POSITIVE_OR_EMPTY = "\"positive_or_empty(h)\"";
	private String _FORMAT_H_M_POSITIVE_OR_EMPTY = "\"positive_or_empty(h:m)\"";

	private static Logger logger = Logger.getLogger( ValidatorUhrzeitDifference.class.getName() );

	// Die gleiche Funktionalitaet sowohl fuer late_construct als auch fuer contentFeeder
	@Override
	public String contentFeeder(String cont, ObjectGenobj source_obj )
		{
		return (doIt(cont,source_obj ));
		}

	@Override
	public String late_construct(String cont,ObjectGenobj source_obj)
		{
		return (doIt(cont,source_obj ));
		}

	private JfpTimespan getTimeSpan(String strObjectName,ObjectGenobj source_obj)
		{
		// Ein leeres strObjectName sollte in Ruhe gelassen werden.

		JfpTimespan retval=null;
		String aSpan;
		// An empty field name gives null without sending any message.
		if( 0<strObjectName.length() )
			{
				MessageName	m = new MessageName(strObjectName,Message.GETVALUE,0,source_obj.getForm() );
				// The value counts only when the message reports success and its text is not
				// blank; otherwise null, which doIt logs as unknown.
				if ( m.msg.retval && m.msg.spar1.trim().length()!=0 )
					{
					 aSpan=m.msg.spar1.trim();
					}
				else {
					//Leerer inhalt erkannt --> return null
					return null;
					}

			if( -1 != aSpan.indexOf(':') )
				{
				try
					{
					String spanHours=Jre131.parseEntry(aSpan,0,":");
					String spanMinutes=Jre131.parseEntry(aSpan,1,":");
					// "1:30" splits into 1 and 30, giving JfpTimespan(1, 30, 0L).
					retval=new JfpTimespan(Integer.parseInt(spanHours),Integer.parseInt(spanMinutes),0L);
					}
				catch( NumberFormatException ex )
					{
					logger.error("Nummerformatierungsfehler im Feld: '"+strObjectName+" im Inhalt: '"+aSpan+"'.");
					logger.error(ex);
					return null;
					}
				}
			else logger.error("Die Zeitangabe des Feldes: '"+strObjectName+"' enthält keinen Doppelpunkt: '"+aSpan+"'.");
			}
		return retval;
		}


	public  String doIt(String in,ObjectGenobj source_obj)
		{
		String strRetVal = in;

		String strAusgabeformat = _FORMAT_H_H_POSITIVE_OR_EMPTY;

		// Without parameters there is nothing to compare, so the input passes through.
		if( 0 == m_params.length() )
			{
			logger.error("Konfigurationsfehler, es wurde vergessen den Validator zu parametrisieren. Params: \'"+m_params+"\'" );
			return in;
			}

		String help=Jre131.parseEntry(m_params,0,",");
		if(help.equalsIgnoreCase(_FORMAT_H_H_POSITIVE_OR_EMPTY))
			{
			strAusgabeformat = _FORMAT_H_H_POSITIVE_OR_EMPTY;
			logger.debug("Ausgabeformat ist: " + strAusgabeformat);
			}
		else if(help.equalsIgnoreCase(_FORMAT_H_M_POSITIVE_OR_EMPTY))
				{
				strAusgabeformat = _FORMAT_H_M_POSITIVE_OR_EMPTY;
				logger.debug("Ausgabeformat ist: " + strAusgabeformat);
				}
			else
				{
				logger.error("Konfigurationsfehler, es wurde kein gültiges Ausgabeformat angegeben.\n"+
								 "Wählen Sie als Ausgabeformat bitte entweder:'"+_FORMAT_H_H_POSITIVE_OR_EMPTY+"'\n,oder '"+_FORMAT_H_M_POSITIVE_OR_EMPTY+"'\n"+"Params: '"+m_params+"'" );
				return in;
				}

		JfpTimespan
		result = null;


		// Parameter 1 names the minuend field and parameter 2 the subtrahend field, so
		// "positive_or_empty(h:m)" followed by B and A computes B minus A.
		JfpTimespan obererZeitwert=getTimeSpan(Jre131.parseEntry(m_params,1,","),source_obj);
		JfpTimespan untererZeitwert=getTimeSpan(Jre131.parseEntry(m_params,2,","),source_obj);
		if( null == obererZeitwert ) logger.error("Der obere Zeitwert ist unbekannt");
		if( null == untererZeitwert ) logger.error("Der untere Zeitwert ist unbekannt");

		if( null != obererZeitwert && null != untererZeitwert )
			{
			logger.debug("Der oberer Zeitwert lautet: "+obererZeitwert);
			logger.debug("Der untere Zeitwert lautet: "+untererZeitwert);

			result = obererZeitwert.sub(untererZeitwert);
			strRetVal = getResultingString(result, strAusgabeformat, in);
			{
			// Compared on total milliseconds; both accepted formats are positive_or_empty, so a
			// negative difference replaces the formatted value with "".
			if( untererZeitwert.getTotalMilliseconds() > obererZeitwert.getTotalMilliseconds() )
				{
				// dann sollen keine negativen Zeitspannen erlaubt sein.
				if( strAusgabeformat.equalsIgnoreCase(_FORMAT_H_H_POSITIVE_OR_EMPTY) || strAusgabeformat.equalsIgnoreCase(_FORMAT_H_M_POSITIVE_OR_EMPTY) )
					{
					logger.debug("Der untere Zeitwert liegt über dem oberen Zeitwert !\nWegen dem Ausgabeformat: '"+strAusgabeformat+"' wird die leere Zeichenkette als Ergebnis zurückgeliefert.");
					strRetVal = "";
					}
				else strRetVal = '-'+strRetVal;
				}
			}
			}
		return(strRetVal);
		}


	private String getResultingString(JfpTimespan result , String strAusgabeformat ,String strDef )
		{
		String strRetVal = strDef;
		if(strAusgabeformat.equalsIgnoreCase(_FORMAT_H_H_POSITIVE_OR_EMPTY))
			{
			// Stunden auf zwei Nachkommastellen abgeschnitten, mit Dezimalkomma
			strRetVal = (long)(result.getTotalMilliseconds()/36000.0)/100.0 + "";
			strRetVal = JfpCt.replace(strRetVal, ".",",");
			}

		if(strAusgabeformat.equalsIgnoreCase(_FORMAT_H_M_POSITIVE_OR_EMPTY))
		{
		// Two minimum integer digits pad the minutes, so 1 h 5 min gives "1:05"; hours stay
		// unpadded.
		NumberFormat nfH = NumberFormat.getInstance();
		nfH.setMinimumIntegerDigits(2);

		strRetVal =result.getHours()+":"+nfH.format(result.getMinutes())+"";
		}

		return strRetVal;
	}

}
