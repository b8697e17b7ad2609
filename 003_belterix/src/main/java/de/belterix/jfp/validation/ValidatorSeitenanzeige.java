/*
 * Produces page-indicator text by expanding the validator parameters into literals and page
 * numbers. late_construct and contentFeeder both ignore the incoming text, call the same builder
 * and log its result. setParams stores the parameters in m_params, where the builder reads them.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentFeeder;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstruct;

class ValidatorSeitenanzeige extends ValidatorBaseclass
	implements ValidatorInterfaceLateConstruct,
				ValidatorInterfaceContentFeeder
{
	
	static Logger logger = Logger.getLogger( ValidatorSeitenanzeige.class.getName() );
	
	
	@Override
	public boolean setParams( String params )
	{
		super.setParams( params );
		m_params = params;
		// An empty parameter string is reported as a failed setup by returning false, although it
		// has already been stored.
		if ( params.length() <= 0 )
		return false;
		return true;
	}
	
	@Override
	public String contentFeeder( String cont, ObjectGenobj sourceObj )
	{
		String strRetVal = strGetNewValue( sourceObj );
		String debugstr = "contentFeeder leads to:";
		logger.info( debugstr + strRetVal );
		return strRetVal;
	}
	
	@Override
	public String late_construct( String cont, ObjectGenobj obj )
	{
		String strRetVal = strGetNewValue( obj );
		String debugstr = "construction leads to:";
		logger.info( debugstr + strRetVal );
		return strRetVal;
	}
	
	/*
		Parameter bestehen abwechselnd aus Literalen in Hochkommata und
		kommagetrennten Seitenverweisen (CP = aktuelle Seite, MP = Seitenanzahl,
		sonst Objektname, dessen Seite eingesetzt wird).
	*/
	private String strGetNewValue( ObjectGenobj obj )
	{
		try
		{
			if ( m_params.length() <= 0 )
			{
				return "";
			}
			
			
			
			boolean isLiteralFirst = false;
			if ( m_params.startsWith( "\"" ) )
			{
				isLiteralFirst = true;
			}
			
			
			// Parser mit dummym Zeichen durchlaufen, welches kaum in Texten vorkommen wird.
			String unMaskiertesHochkomma = "\\\"";
			String maskiertesHochkomma = "--maskiertesHochkomma--";
			// An escaped quote (backslash followed by a quote) is swapped for a placeholder first
			// so that it is not taken as a literal delimiter; literal segments later restore it as
			// a plain quote.
			String strIntermediate = Jre131.replaceAll( m_params, unMaskiertesHochkomma, maskiertesHochkomma );
			
			int literalRemainder = 1;
			String strResult = "";
			String strParam;
			int count;
			// Splitting at quote characters puts every quoted literal at an odd index, and a
			// leading quote leaves index 0 empty, so the walk starts at 1. For example, for the
			// params "Seite "CP" von "MP the entries are empty, Seite , CP, von  and MP; on the
			// second page (index 1) the result is "Seite 2 von " followed by the MP value.
			if ( isLiteralFirst )
			{
				count = 1;
			}
			else
			{
				count = 0;
			}
			
			while ( null != ( strParam = Ct.parseEntry( strIntermediate, count, "\"" ) ) )
			{
				if ( literalRemainder == ( count ) % 2 )
				{
					// wir sind im bereich der literale
					strParam = Jre131.replaceAll( strParam, maskiertesHochkomma, "\"" ); // maskierte Hochkommata wiederherstellen
					strParam = Jre131.replaceAll( strParam, "\\n", "\n" ); //  kontrollzeichen \n aktiv machen
					
					if ( strParam.length() > 0 )
					strResult += strParam;  
				}
				else
				{
					// wir sind im bereich der Seitenverweise
					String strSubParam;
					int subcount = 0; 
					
					// Several references in one segment are appended with no separator, empty
					// entries such as the middle of CP,,MP add nothing, and an unknown object name
					// is skipped.
					while ( null != ( strSubParam = Ct.parseEntry( strParam, subcount, "," ) ) )
					{
						if ( strSubParam.length() > 0 )
						{
							if ( strSubParam.equalsIgnoreCase( "CP" ) )
							{
								strResult += ( obj.getXmlPage() + 1 ) + "";
							}
							else
								
							if ( strSubParam.equalsIgnoreCase( "MP" ) )
							{
								strResult += obj.getForm().getPageSigma( 1 );
							}
							else
							{
								ObjectGenobj myobj = obj.getForm().findObjectByName( strSubParam );
								
								if ( myobj != null )
								{
									int targetPageIdx = myobj.getXmlPage() + 1;
									strResult += targetPageIdx;
								}
							}
						}
						subcount ++;
					}
				}
				count++;
			}
			
			return strResult;
			
		}
		catch( RuntimeException ex )
		{
			// On any runtime failure the raw parameter string is returned as the text.
			logger.error( ex );
			return m_params;
		}
	}
}
