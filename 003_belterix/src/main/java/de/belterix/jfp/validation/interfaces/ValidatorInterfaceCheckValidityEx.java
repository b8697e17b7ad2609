package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.ObjectGenobj;

/**
 * Prueft den Inhalt, nachdem ihn das Preformat desselben Validators aufbereitet hat.
 */
public interface ValidatorInterfaceCheckValidityEx extends ValidatorInterfaceBase {
	boolean checkValidityAfterPreformat(String cont, ObjectGenobj obj);
}
