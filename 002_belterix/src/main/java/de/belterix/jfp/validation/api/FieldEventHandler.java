package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstructWismar;

/**
 * Ereignis des ValidatorSet (handleField); reicht den Aufruf des Programms (late_construct) an den 002-Namen weiter.
 */
public interface FieldEventHandler extends ParamAcceptor, ValidatorInterfaceLateConstructWismar {
	String handleField(String cont, ObjectGenobj obj);

	default String late_construct(String cont, ObjectGenobj obj) {
		return handleField(cont, obj);
	}
}
