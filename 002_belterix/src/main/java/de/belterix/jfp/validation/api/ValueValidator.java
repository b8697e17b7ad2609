package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;

/**
 * Ereignis des ValidatorSet (validate); reicht den Aufruf des Programms (checkValidity) an den 002-Namen weiter.
 */
public interface ValueValidator extends ParamAcceptor, ValidatorInterfaceCheckValidity {
	boolean validate(String cont, ObjectGenobj obj);

	default boolean checkValidity(String cont, ObjectGenobj obj) {
		return validate(cont, obj);
	}
}
