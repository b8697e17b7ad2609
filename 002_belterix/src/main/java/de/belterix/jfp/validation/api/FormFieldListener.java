package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentChanged;

/**
 * Ereignis des ValidatorSet (onValueChanged); reicht den Aufruf des Programms (contentChanged) an den 002-Namen weiter.
 */
public interface FormFieldListener extends ParamAcceptor, ValidatorInterfaceContentChanged {
	void onValueChanged(String cont, ObjectGenobj obj);

	default void contentChanged(String cont, ObjectGenobj obj) {
		onValueChanged(cont, obj);
	}
}
