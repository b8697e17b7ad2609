package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.objects.JfpForm;

/**
 * Empfaengt Nachrichten (globale Variablen) fuer das Formular.
 */
public interface ValidatorInterfaceEventListener_GLOBVAR_IN extends ValidatorInterfaceBase {
	boolean messageRezeptor(Message msg, JfpForm form);
}
