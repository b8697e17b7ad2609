package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

/**
 * Ereignis des ValidatorSet (initForm); reicht den Aufruf des Programms (function_trigger) an den 002-Namen weiter.
 */
public interface FormActionHandler extends ParamAcceptor, ValidatorInterfaceFunctionTrigger {
	void initForm(JfpForm form);

	default void function_trigger(JfpForm form) {
		initForm(form);
	}
}
