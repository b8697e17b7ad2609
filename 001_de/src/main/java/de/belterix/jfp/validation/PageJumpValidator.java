/*
 * Asks the form to jump to the page named in the parameters by sending a DO_SEITENSPRUNG message
 * with an empty second string. Nothing is checked here, so an empty parameter string is still
 * sent.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.Reporter;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;

//*******************************************************************************************
//* Fordert das Anspringen der in den Parametern angegebenen Seite an.
//*******************************************************************************************

class PageJumpValidator extends ValidatorBase implements ReferenceValidatorHook {
	static Reporter log = Reporter.create("Validator: SeitenSprung");

	public PageJumpValidator()
	{}

	public void validate(JfpForm form)
	{
		// Seitensprung anfordern
		new MessageForm(Message.DO_SEITENSPRUNG, params, "", form);
	}
}
