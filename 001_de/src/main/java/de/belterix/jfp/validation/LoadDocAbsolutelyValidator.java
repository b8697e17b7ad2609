/*
 * Passes the parameter string unchanged to the form in a FORM_LOAD_DOC_ABSOLUTELY message, leaving
 * the loading to whatever handles that message; nothing is checked here and no result is read
 * back.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.Reporter;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;

class LoadDocAbsolutelyValidator extends ValidatorBase implements ReferenceValidatorHook {
	private static Reporter log = Reporter.create("Validator: LoadDocAbsolutely");

	public void validate(JfpForm form)
	{
		// Laden des Dokuments über den absoluten Pfad anfordern
		new MessageForm(Message.FORM_LOAD_DOC_ABSOLUTELY, params, form);
	}
}
