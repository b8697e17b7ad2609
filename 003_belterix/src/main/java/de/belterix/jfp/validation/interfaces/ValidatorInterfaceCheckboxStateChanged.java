package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.ObjectGenobj;

/**
 * Eine Checkbox wurde an- oder abgehakt.
 */
public interface ValidatorInterfaceCheckboxStateChanged extends ValidatorInterfaceBase {
	void checkboxStateChanged(boolean on, ObjectGenobj obj);
}
