/*
 * Validator hook given the content, form object, Swing component and container when focus leaves;
 * it returns nothing.
 */
package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import javax.swing.JComponent;

/**
 * Das Feld hat den Fokus verloren.
 */
public interface ValidatorInterfaceFocusLost extends ValidatorInterfaceBase {
	void focusLost(String cont, ObjectGenobj source_obj, JComponent formfield, JfpAWTContainer c);
}
