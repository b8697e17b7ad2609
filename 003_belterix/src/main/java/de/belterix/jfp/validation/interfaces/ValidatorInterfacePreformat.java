package de.belterix.jfp.validation.interfaces;

/**
 * Bereitet den Inhalt vor der Pruefung auf.
 */
public interface ValidatorInterfacePreformat extends ValidatorInterfaceBase {
	String preformat(String cont);
}
