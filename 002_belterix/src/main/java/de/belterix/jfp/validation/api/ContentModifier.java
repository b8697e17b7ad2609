package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstruct;

/**
 * Ereignis des ValidatorSet (transform); reicht den Aufruf des Programms (late_construct) an den 002-Namen weiter.
 */
public interface ContentModifier extends ParamAcceptor, ValidatorInterfaceLateConstruct {
	String transform(String cont, ObjectGenobj obj);

	default String late_construct(String cont, ObjectGenobj obj) {
		return transform(cont, obj);
	}
}
