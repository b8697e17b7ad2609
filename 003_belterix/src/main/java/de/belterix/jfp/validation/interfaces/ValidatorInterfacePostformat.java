package de.belterix.jfp.validation.interfaces;

/**
 * Formatiert den Inhalt nach der Eingabe.
 */
public interface ValidatorInterfacePostformat extends ValidatorInterfaceBase {
	String postformat(String cont);
}
