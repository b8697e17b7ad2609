package de.belterix.jfp.validation;

import de.belterix.common.util.Logger;
import de.belterix.jfp.html.Form;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;

class LoadUrlRelativelyAction
extends BaseValidator
implements FormActionHandler
{
	static Logger logger = Logger.create("Validator: LoadUrlRelatively");

	@Override
	public void performAction(Form form)
	{
		// Constructing the message is the whole action. params are passed as given, and the
		// instance is not kept.
		DocumentMessage m = new DocumentMessage (
			55,
			params,
			form
			);
	}
}
