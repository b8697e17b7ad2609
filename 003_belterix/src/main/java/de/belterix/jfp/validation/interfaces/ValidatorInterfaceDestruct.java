/*
 * Validator hook that receives the form container when its field is removed.
 */
package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.JfpAWTContainer;

/**
 * Das Feld wird abgebaut.
 */
public interface ValidatorInterfaceDestruct extends ValidatorInterfaceBase {
	void destruct(JfpAWTContainer c);
}
