/*
 * Handles the GLOBVAR_IN message by expanding this validator's m_params against the global
 * variable pool carried in msg.obj1, and writes the result into msg.spar1. It returns true only
 * when a pool was present and parsing threw no RuntimeException. Any other message command returns
 * false.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceEventListener_GLOBVAR_IN;

class ValidatorVarimp extends ValidatorBaseclass implements ValidatorInterfaceEventListener_GLOBVAR_IN
	{
	static Logger logger = Logger.getLogger( "ValidatorVarimp" );

	// Liefert true, wenn die Nachricht 34 mit einem Variablenpool verarbeitet wurde.
	@Override
	public boolean messageRezeptor(Message msg, JfpForm form)
		{
		boolean bRetVal=false;

	if( Message.GLOBVAR_IN == msg.cmd )
			{
			try
				{
				JfpValidatorParamsParser helper = new JfpValidatorParamsParser( );

				JfpGlobVarReadInterface globVarPool=null;
				// An obj1 that is not a JfpGlobVarReadInterface leaves the pool null, which is
				// logged and returns false.
				if( null!=msg.obj1 && msg.obj1 instanceof JfpGlobVarReadInterface ) globVarPool=(JfpGlobVarReadInterface)msg.obj1;

				if( null!=globVarPool )
					{
					msg.spar1 = helper.parse( m_params,globVarPool,form );
					bRetVal=true;
					}
				else
					{
					logger.error( "GLOBVAR_IN can not be handled." );
					}
				}
			catch( RuntimeException ex )
				{
				logger.error( ex );
				bRetVal=false;
				}
			}
		return bRetVal;
		}
	}
