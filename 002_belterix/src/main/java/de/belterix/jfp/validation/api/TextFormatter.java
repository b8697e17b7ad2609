package de.belterix.jfp.validation.api;

import de.belterix.jfp.validation.interfaces.ValidatorInterfacePreformat;

/**
 * Ereignis des ValidatorSet (applyFormat); reicht den Aufruf des Programms (preformat) an den 002-Namen weiter.
 */
public interface TextFormatter extends ParamAcceptor, ValidatorInterfacePreformat {
	String applyFormat(String cont);

	default String preformat(String cont) {
		return applyFormat(cont);
	}
}
