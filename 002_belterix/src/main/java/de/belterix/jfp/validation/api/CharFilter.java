package de.belterix.jfp.validation.api;

import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharReplacement;

/**
 * Ereignis des ValidatorSet (filterChar); reicht den Aufruf des Programms (charReplacement) an den 002-Namen weiter.
 */
public interface CharFilter extends ParamAcceptor, ValidatorInterfaceCharReplacement {
	char filterChar(char c);

	default char charReplacement(char c) {
		return filterChar(c);
	}
}
