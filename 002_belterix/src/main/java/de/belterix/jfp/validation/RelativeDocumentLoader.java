/*
 * On form initialisation, sends a FORM_LOAD_DOC_RELATIVELY document message to the form carrying
 * the configured params string; nothing else happens and no result is read.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;
import de.belterix.util.DebugLog;

class RelativeDocumentLoader extends BaseValidator implements FormActionHandler {
		static DebugLog logger = DebugLog.create("Validator: LoadDocRelatively");
	
	@Override
	public void initForm(JfpForm theForm) {
		new DocumentMessage(Message.FORM_LOAD_DOC_RELATIVELY, params, theForm);
	}

}
