package de.belterix.jfp.validation.interfaces;

/**
 * Ein eingegebenes Zeichen wird durch ein anderes ersetzt.
 */
public interface ValidatorInterfaceCharReplacement extends ValidatorInterfaceBase {
	char charReplacement(char c);
}
