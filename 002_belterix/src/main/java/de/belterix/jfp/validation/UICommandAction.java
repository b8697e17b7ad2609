package de.belterix.jfp.validation;

import de.belterix.common.util.Logger;
import de.belterix.jfp.html.Form;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FunctionTrigger;

public class UICommandAction extends BaseValidator implements FunctionTrigger {
	static Logger logger = Logger.create(UICommandAction.class.getName());

	@Override
	public void trigger(Form form) {
		executeCommand(form);
	}

	private void executeCommand(Form form) {
		// params is passed as the command without change. Its meaning depends on the form's host.
		form.getHost().executeUICommand(params);
	}

}
