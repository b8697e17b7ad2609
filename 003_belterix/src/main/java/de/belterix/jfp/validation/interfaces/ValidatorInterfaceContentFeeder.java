package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.ObjectGenobj;

/**
 * Liefert den Inhalt eines Feldes aus anderen Feldern (Rechner, berechnete Daten).
 */
public interface ValidatorInterfaceContentFeeder extends ValidatorInterfaceBase {
	String contentFeeder(String cont, ObjectGenobj source_obj);
}
