package de.belterix.jfp.validation.api;

import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;

/**
 * Ereignis des ValidatorSet (postProcess); reicht den Aufruf des Programms (postformat) an den 002-Namen weiter.
 */
public interface PostProcessor extends ParamAcceptor, ValidatorInterfacePostformat {
	String postProcess(String cont);

	default String postformat(String cont) {
		return postProcess(cont);
	}
}
