package de.belterix.jfp.validation;

import de.belterix.jfp.html.Form;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;
import de.belterix.util.Logger;

/**
 * Action handler that sends one document message with the configured parameter string and an empty
 * string.
 */
class SaveProfileAsValidator extends BaseValidator implements FormActionHandler {
	static Logger logger = Logger.create("Validator: ProfilSpeichernUnter");
	
	@Override
	public void performAction(Form theForm) {
		new DocumentMessage(46, config, "",theForm);
	}	
}
