package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.ObjectGenobj;

/**
 * In einem Dropdown wurde ein anderer Eintrag gewaehlt.
 */
public interface ValidatorInterfaceDropdownIndexChanged extends ValidatorInterfaceBase {
	void dropdownIndexChanged(int newindex, ObjectGenobj source_obj);
}
