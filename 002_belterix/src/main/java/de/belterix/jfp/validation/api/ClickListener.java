package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDestruct;

/**
 * Ereignis des ValidatorSet (onClick); reicht den Aufruf des Programms (destruct) an den 002-Namen weiter.
 */
public interface ClickListener extends ParamAcceptor, ValidatorInterfaceDestruct {
	void onClick(JfpAWTContainer c);

	default void destruct(JfpAWTContainer c) {
		onClick(c);
	}
}
