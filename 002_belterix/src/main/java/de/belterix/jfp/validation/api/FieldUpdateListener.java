package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFocusGained;
import javax.swing.JComponent;

/**
 * Ereignis des ValidatorSet (onFieldUpdate); reicht den Aufruf des Programms (focusGained) an den 002-Namen weiter.
 */
public interface FieldUpdateListener extends ParamAcceptor, ValidatorInterfaceFocusGained {
	void onFieldUpdate(int uid, JComponent formfield, String cont, JfpForm aJfpForm);

	default void focusGained(int uid, JComponent formfield, String cont, JfpForm aJfpForm) {
		onFieldUpdate(uid, formfield, cont, aJfpForm);
	}
}
