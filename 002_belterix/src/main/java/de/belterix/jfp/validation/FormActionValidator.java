/*
 * On form initialization, sends a value message of type UPDATE_INITIAL_VALUE with the number 0 to
 * the form, and does nothing else.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.ValueMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;

class FormActionValidator extends BaseValidator implements FormActionHandler
{
	@Override
	public void initForm(JfpForm form)
	{
		new ValueMessage( Message.UPDATE_INITIAL_VALUE, 0, form );
	}

}
