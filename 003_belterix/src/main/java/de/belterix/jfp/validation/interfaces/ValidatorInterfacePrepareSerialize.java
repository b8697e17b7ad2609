/*
 * Validator hook given the content, form object, component and container before the form is saved;
 * it returns nothing.
 */
package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import javax.swing.JComponent;

/**
 * Wird vor dem Speichern des Formulars gerufen.
 */
public interface ValidatorInterfacePrepareSerialize extends ValidatorInterfaceBase {
	void prepareSerialize(String cont, ObjectGenobj source_obj, JComponent formfield, JfpAWTContainer c);
}
