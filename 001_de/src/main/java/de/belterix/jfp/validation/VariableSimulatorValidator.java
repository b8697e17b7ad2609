/*
 * When triggered, sends a GLOBVAR_IN message to the form with a reader that contains no variables.
 * The form then imports as if the global pool were empty, and every lookup gets its default value.
 * Runtime exceptions are logged and not passed on to the caller.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageGlobal;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.util2.Reporter;

class VariableSimulatorValidator extends ValidatorBase
implements ReferenceValidatorHook {
	static Reporter LOG = Reporter.create("ValidatorVarimpSimulator");

	public void validate(JfpForm _formular)
	{
		try {
			// empty variable pool: every lookup returns the default value
			class LocalDummyReader implements JfpGlobVarReadInterface
			{
			  /**
			   * The text argument is ignored. It serves only as a label at the call site.
			   */
			  public LocalDummyReader(String value)
			  {}

				public boolean contains(String key)
				{return false;}

				public String getValue(String key, String defaultValue)
				{return defaultValue;}	
			}

			LocalDummyReader reader = new LocalDummyReader("Simulierter VariablenPool des ValidatorVarimpSimulators.");

			// Weiterleiten an den Empfänger.
			new MessageGlobal(Message.GLOBVAR_IN
					,reader
					,_formular);
		}catch(RuntimeException rte){
			// Any RuntimeException from sending the message ends up here, so the trigger never
			// fails for the caller.
			LOG.logException(rte);
		};
	}
}
