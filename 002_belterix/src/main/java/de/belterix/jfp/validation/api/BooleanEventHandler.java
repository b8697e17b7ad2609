package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckboxStateChanged;

/**
 * Ereignis des ValidatorSet (checkboxChanged); reicht den Aufruf des Programms (checkboxStateChanged) an den 002-Namen weiter.
 */
public interface BooleanEventHandler extends ParamAcceptor, ValidatorInterfaceCheckboxStateChanged {
	void checkboxChanged(boolean on, ObjectGenobj obj);

	default void checkboxStateChanged(boolean on, ObjectGenobj obj) {
		checkboxChanged(on, obj);
	}
}
