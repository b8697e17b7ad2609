package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.ObjectGenobj;

/**
 * Prueft den Inhalt eines Feldes; bei false steht der Fehlertext in getErrtext().
 */
public interface ValidatorInterfaceCheckValidity extends ValidatorInterfaceBase {
	boolean checkValidity(String cont, ObjectGenobj obj);
}
