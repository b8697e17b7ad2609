package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.ObjectGenobj;

/**
 * Der Inhalt eines Feldes hat sich geaendert.
 */
public interface ValidatorInterfaceContentChanged extends ValidatorInterfaceBase {
	void contentChanged(String cont, ObjectGenobj obj);
}
