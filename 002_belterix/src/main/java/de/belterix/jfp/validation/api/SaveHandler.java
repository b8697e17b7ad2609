package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceInitialValueChanged;

/**
 * Ereignis des ValidatorSet (onSave); reicht den Aufruf des Programms (initialValueChanged) an den 002-Namen weiter.
 */
public interface SaveHandler extends ParamAcceptor, ValidatorInterfaceInitialValueChanged {
	void onSave(String cont, ObjectGenobj obj);

	default void initialValueChanged(String cont, ObjectGenobj obj) {
		onSave(cont, obj);
	}
}
