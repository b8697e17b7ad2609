package de.belterix.jfp.validation;

import de.belterix.jfp.html.Form;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;
import de.belterix.util.Logger;

/**
 * Action handler that sends one document message with the configured parameter string as it is.
 */
class RelativeDocumentLoader extends BaseValidator implements FormActionHandler {
		static Logger logger = Logger.create("Validator: LoadDocRelatively");
	
	@Override
	public void performAction(Form theForm) {
		new DocumentMessage(64, config, theForm);
	}

}
