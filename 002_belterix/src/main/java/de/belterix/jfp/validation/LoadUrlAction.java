package de.belterix.jfp.validation;

import de.belterix.common.util.Logger;
import de.belterix.jfp.html.Form;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FunctionTrigger;

class LoadUrlAction extends BaseValidator implements FunctionTrigger {
	static Logger logger=Logger.create("Validator: LoadUrlAbsolutely");	

	@Override
	public void trigger(Form form) {
		// params is sent unchanged with document command 56. Nothing is checked here.
		new DocumentMessage(56, params, form);
	}
}
