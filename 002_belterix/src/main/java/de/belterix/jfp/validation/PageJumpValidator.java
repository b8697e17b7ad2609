/*
 * On execute, sends document message 42 to the form with the parameter string and an empty string
 * as its two texts.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.html.Form;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.FormActionHandler;
import de.belterix.support.util.Log;

/**
 * Validator for jumping to another page.
 */

class PageJumpValidator extends BaseValidator implements FormActionHandler
{
	static Log LOG = Log.create( "Validator: SeitenSprung" );

	@Override
	public void execute(Form form)
	{
		new DocumentMessage(42, params, "", form);
	}
}
