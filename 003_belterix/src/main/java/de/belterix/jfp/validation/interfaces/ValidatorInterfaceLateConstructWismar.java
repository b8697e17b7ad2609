package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.ObjectGenobj;

/**
 * Wie LateConstruct, aber nur wenn das Formular VALI_INIT setzt.
 */
public interface ValidatorInterfaceLateConstructWismar extends ValidatorInterfaceBase {
	String late_construct(String cont, ObjectGenobj obj);
}
