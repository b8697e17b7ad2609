package de.belterix.jfp.validation;

import de.belterix.util2.Reporter;
import de.belterix.jfp.B.hooks.ReferenceValidatorHook;
import de.belterix.jfp.B.hooks.ValidatorBase;
import de.belterix.jfp.callback.ActionMessage;
import de.belterix.jfp.objects.JfpForm;

class LoadDocAbsolutelyValidator extends ValidatorBase implements ReferenceValidatorHook
{
	private static Reporter log = Reporter.create("Validator: LoadDocAbsolutely");

	public void validate(JfpForm form)
	{
		// Laden des Dokuments über den absoluten Pfad anfordern
		ActionMessage ob = new ActionMessage(65, params, form);
	}
}
