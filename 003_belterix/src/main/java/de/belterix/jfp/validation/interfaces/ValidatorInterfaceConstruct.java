package de.belterix.jfp.validation.interfaces;

/**
 * Liefert den Anfangsinhalt eines Feldes.
 */
public interface ValidatorInterfaceConstruct extends ValidatorInterfaceBase {
	String construct(String cont);
}
