package de.belterix.jfp.validation;

import de.belterix.util2.Reporter;
import de.belterix.jfp.B.hooks.ReferenceValidatorHook;
import de.belterix.jfp.B.hooks.ValidatorBase;
import de.belterix.jfp.callback.ActionMessage;
import de.belterix.jfp.objects.JfpForm;

//*******************************************************************************************
//* Fordert das Anspringen der in den Parametern angegebenen Seite an.
//*******************************************************************************************

class PageJumpValidator extends ValidatorBase implements ReferenceValidatorHook
{
	static Reporter log = Reporter.create("Validator: SeitenSprung");

	public PageJumpValidator()
	{}

	public void validate(JfpForm form)
	{
		// Seitensprung anfordern
		ActionMessage ob = new ActionMessage(42, params, (String) "", form);
	}
}
