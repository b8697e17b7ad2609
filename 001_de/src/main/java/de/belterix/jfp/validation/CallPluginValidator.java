/*
 * Asks the form to call a plugin given in the parameters as "<class>,<method>". The only check is
 * for a comma: without one it logs an error and sends nothing. With one it sends a CALL_PLUGIN
 * message that carries the whole parameter string, not the split parts, so the receiver must do
 * its own splitting.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;

//*******************************************************************************************
//* Ruft das in den Parametern angegebene Plugin auf: <Klasse>,<Methodenname>
//*******************************************************************************************

class CallPluginValidator extends ValidatorBase implements ReferenceValidatorHook {
	static Reporter log = Reporter.create("Validator: CallPlugin");

	public CallPluginValidator()
	{}

	public void validate(JfpForm form)
	{
		if (-1 == params.indexOf(','))
		{
			log
					.error("Dem CallPlugin-Validator müssen beim Aufruf als Parameter: <Klasse>,<Methodenname> mitgegeben werden.\nDie Parameter lauten aber: "
							+ params);
		}
		else
		{
			String strClass = AppUtils.fieldAt(params, 0, ",");
			String strMethod = AppUtils.fieldAt(params, 1, ",");
			// Plugin-Aufruf anfordern
			new MessageForm(Message.CALL_PLUGIN, params, form);
		}
	}
}
