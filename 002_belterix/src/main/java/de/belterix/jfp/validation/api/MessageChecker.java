package de.belterix.jfp.validation.api;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceEventListener_GLOBVAR_IN;

/**
 * Ereignis des ValidatorSet (checkMessage); reicht den Aufruf des Programms (messageRezeptor) an den 002-Namen weiter.
 */
public interface MessageChecker extends ParamAcceptor, ValidatorInterfaceEventListener_GLOBVAR_IN {
	boolean checkMessage(Message msg, JfpForm form);

	default boolean messageRezeptor(Message msg, JfpForm form) {
		return checkMessage(msg, form);
	}
}
