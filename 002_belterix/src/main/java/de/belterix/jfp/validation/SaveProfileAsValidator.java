/*
 * On form initialisation, sends a SAVE_PROFILE_WITH_DLG document message to the form with the
 * configured params and an empty second string; no reply is read.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;
import de.belterix.util.DebugLog;

class SaveProfileAsValidator extends BaseValidator implements FormActionHandler {
	static DebugLog logger = DebugLog.create("Validator: ProfilSpeichernUnter");
	
	@Override
	public void initForm(JfpForm theForm) {
		new DocumentMessage(Message.SAVE_PROFILE_WITH_DLG, params, "",theForm);
	}	
}
