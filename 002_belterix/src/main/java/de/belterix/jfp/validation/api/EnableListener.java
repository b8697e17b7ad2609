package de.belterix.jfp.validation.api;

import de.belterix.jfp.validation.interfaces.ValidatorInterfaceBoundsChanged;
import javax.swing.JComponent;

/**
 * Ereignis des ValidatorSet (onEnable); reicht den Aufruf des Programms (boundsChanged) an den 002-Namen weiter.
 */
public interface EnableListener extends ParamAcceptor, ValidatorInterfaceBoundsChanged {
	void onEnable(JComponent formfield);

	default void boundsChanged(JComponent formfield) {
		onEnable(formfield);
	}
}
