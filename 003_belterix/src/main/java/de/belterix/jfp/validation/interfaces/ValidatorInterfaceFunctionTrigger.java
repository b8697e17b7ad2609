package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.JfpForm;

/**
 * Ein Knopf (oder ein anderer Ausloeser) startet die Funktion des Validators.
 */
public interface ValidatorInterfaceFunctionTrigger extends ValidatorInterfaceBase {
	void function_trigger(JfpForm form);
}
