package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceGetMustfillMessage;

/**
 * Ereignis des ValidatorSet (collectText); reicht den Aufruf des Programms (getMustfillMessage) an den 002-Namen weiter.
 */
public interface TextCollector extends ParamAcceptor, ValidatorInterfaceGetMustfillMessage {
	String collectText(JfpForm form);

	default String getMustfillMessage(JfpForm form) {
		return collectText(form);
	}
}
