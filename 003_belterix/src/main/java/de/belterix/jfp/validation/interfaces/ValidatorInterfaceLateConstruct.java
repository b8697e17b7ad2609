package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.ObjectGenobj;

/**
 * Wird gerufen, wenn alle Objekte des Formulars angelegt sind.
 */
public interface ValidatorInterfaceLateConstruct extends ValidatorInterfaceBase {
	String late_construct(String cont, ObjectGenobj obj);
}
