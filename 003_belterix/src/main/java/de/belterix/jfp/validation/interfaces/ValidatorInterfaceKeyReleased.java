package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.ObjectGenobj;

/**
 * Eine Taste wurde im Feld losgelassen.
 */
public interface ValidatorInterfaceKeyReleased extends ValidatorInterfaceBase {
	void keyReleased(String cont, ObjectGenobj obj);
}
