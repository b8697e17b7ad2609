/*
 * On form initialisation, hands the params string as a UI command to the form bean's
 * executeUICommand, through the private executeCommand.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;

public class UICommandAction extends BaseValidator implements FormActionHandler {
	static DebugLog logger = DebugLog.create(UICommandAction.class.getName());

	@Override
	public void initForm(JfpForm form) {
		executeCommand(form);
	}

	private void executeCommand(JfpForm form) {
		form.getBean().executeUICommand(params);
	}

}
