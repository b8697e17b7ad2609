package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceKeyReleased;

/**
 * Ereignis des ValidatorSet (onContent); reicht den Aufruf des Programms (keyReleased) an den 002-Namen weiter.
 */
public interface ContentListener extends ParamAcceptor, ValidatorInterfaceKeyReleased {
	void onContent(String cont, ObjectGenobj obj);

	default void keyReleased(String cont, ObjectGenobj obj) {
		onContent(cont, obj);
	}
}
