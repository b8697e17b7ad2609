package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.ObjectGenobj;

/**
 * Setzt die Auswahl eines Dropdowns aus globalen Variablen.
 */
public interface ValidatorInterfaceDropdownAuswahlSetzen extends ValidatorInterfaceBase {
	void auswahlSetzen(ObjectGenobj source_obj, JfpGlobVarReadInterface globVarPool);
}
