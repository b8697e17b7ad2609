/*
 * Builds a GLOBVAR_IN MessageGlobal for the form that carries a variable pool with no variables,
 * whose every lookup answers with the given default. Listeners such as ValidatorVarimp then expand
 * their parameters as if no globals were set. A RuntimeException raised along the way is logged
 * and swallowed.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageGlobal;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

// Simuliert einen leeren Variablenpool und verschickt damit die Nachricht 34.
class ValidatorVarimpSimulator   extends ValidatorBaseclass implements ValidatorInterfaceFunctionTrigger
	{


	static Logger logger = Logger.getLogger( "ValidatorVarimpSimulator" );

	@Override
	public void function_trigger(JfpForm form)
		{
		try
			{
			// Declared locally because it is needed only for this one message.
			class LocalDummyReader implements JfpGlobVarReadInterface
				{
				public LocalDummyReader(String strNewReason)
					{
					}

				@Override
				public boolean contains(String tagname)
					{
					return false; // ICh habe keine Variable.
					}

				@Override
				public String getValue(String strName, String strDefault)
					{
					return strDefault; // ICh gebe den default zurück.
					}

				}
			LocalDummyReader aGVP= new LocalDummyReader("Simulierter VariablenPool des ValidatorVarimpSimulators." );
			// The message object is not kept; constructing it with the command, the pool and the
			// form is the whole effect.
			new MessageGlobal(Message.GLOBVAR_IN,aGVP,form );
			}
		catch( RuntimeException ex )
			{
			logger.error( ex );
			}
		}
	}
