package de.belterix.jfp.validation;

import de.belterix.jfp.html.Form;
import de.belterix.jfp.message.ValueMessage;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.FormActionHandler;

class FormActionValidator extends BaseValidator implements FormActionHandler
{
	@Override
	public void execute(Form form)
	{
		// Sends message 72 for the form. params is not used.
		new ValueMessage( 72, 0, form );
	}

}
