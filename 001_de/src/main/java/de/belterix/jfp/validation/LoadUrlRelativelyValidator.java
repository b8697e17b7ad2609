package de.belterix.jfp.validation;

import de.belterix.util2.Reporter;
import de.belterix.jfp.B.hooks.ReferenceValidatorHook;
import de.belterix.jfp.B.hooks.ValidatorBase;
import de.belterix.jfp.callback.ActionMessage;
import de.belterix.jfp.objects.JfpForm;

class LoadUrlRelativelyValidator extends ValidatorBase implements ReferenceValidatorHook
{
	static Reporter log = Reporter.create("Validator: LoadUrlRelatively");

	public void validate(JfpForm form)
	{
		// Laden der relativen URL anfordern
		ActionMessage ob = new ActionMessage(55, params, form);
	}
}
