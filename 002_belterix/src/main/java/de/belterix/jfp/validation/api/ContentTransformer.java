package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFocusLost;
import javax.swing.JComponent;

/**
 * Ereignis des ValidatorSet (onCheck); reicht den Aufruf des Programms (focusLost) an den 002-Namen weiter.
 */
public interface ContentTransformer extends ParamAcceptor, ValidatorInterfaceFocusLost {
	void onCheck(String cont, ObjectGenobj source_obj, JComponent formfield, JfpAWTContainer c);

	default void focusLost(String cont, ObjectGenobj source_obj, JComponent formfield, JfpAWTContainer c) {
		onCheck(cont, source_obj, formfield, c);
	}
}
