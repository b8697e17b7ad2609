package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.ObjectGenobj;

/**
 * Der Startwert eines Feldes hat sich geaendert.
 */
public interface ValidatorInterfaceInitialValueChanged extends ValidatorInterfaceBase {
	void initialValueChanged(String cont, ObjectGenobj obj);
}
