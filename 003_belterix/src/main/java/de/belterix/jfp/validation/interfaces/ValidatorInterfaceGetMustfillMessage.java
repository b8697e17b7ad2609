package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.JfpForm;

/**
 * Liefert die Meldung fuer nicht gefuellte Pflichtfelder.
 */
public interface ValidatorInterfaceGetMustfillMessage extends ValidatorInterfaceBase {
	String getMustfillMessage(JfpForm form);
}
