/*
 * On form initialisation, sends a FORM_LOAD_URL_ABSOLUTELY document message to the given form,
 * carrying the params string unchanged as its argument.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;

class LoadUrlAction extends BaseValidator implements FormActionHandler {
	static DebugLog logger=DebugLog.create("Validator: LoadUrlAbsolutely");	

	@Override
	public void initForm(JfpForm form) {
		new DocumentMessage(Message.FORM_LOAD_URL_ABSOLUTELY, params, form);
	}
}
