package de.belterix.jfp.validation;

import de.belterix.util2.Reporter;
import de.belterix.jfp.B.hooks.ReferenceValidatorHook;
import de.belterix.jfp.B.hooks.ValidatorBase;
import de.belterix.jfp.callback.ActionMessage;
import de.belterix.jfp.objects.JfpForm;

class LoadUrlValidator extends ValidatorBase implements ReferenceValidatorHook
{
	private static Reporter log = Reporter.create("Validator: LoadUrl");

	public void validate(JfpForm form)
	{
		// Laden der URL anfordern
		ActionMessage ob = new ActionMessage(32, params, form);
	}
}
