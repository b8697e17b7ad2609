/*
 * On form initialisation, sends the form a DocumentMessage of kind FORM_LOAD_DOC_ABSOLUTELY
 * carrying the parameters as the document to load; the message's result is not examined.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;

class LoadDocAbsolutelyAction
extends BaseValidator
implements FormActionHandler
{
	private static DebugLog logger = DebugLog.create("Validator: LoadDocAbsolutely");

	@Override
	public void initForm(JfpForm form)
	{
		DocumentMessage m = new DocumentMessage (
			Message.FORM_LOAD_DOC_ABSOLUTELY,
			params,
			form
			);
	}
}
