package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDropdownIndexChanged;

/**
 * Ereignis des ValidatorSet (onIndexChanged); reicht den Aufruf des Programms (dropdownIndexChanged) an den 002-Namen weiter.
 */
public interface IndexListener extends ParamAcceptor, ValidatorInterfaceDropdownIndexChanged {
	void onIndexChanged(int newindex, ObjectGenobj source_obj);

	default void dropdownIndexChanged(int newindex, ObjectGenobj source_obj) {
		onIndexChanged(newindex, source_obj);
	}
}
