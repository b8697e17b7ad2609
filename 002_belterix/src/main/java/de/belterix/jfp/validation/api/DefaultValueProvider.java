package de.belterix.jfp.validation.api;

import de.belterix.jfp.validation.interfaces.ValidatorInterfaceConstruct;

/**
 * Ereignis des ValidatorSet (fillDefault); reicht den Aufruf des Programms (construct) an den 002-Namen weiter.
 */
public interface DefaultValueProvider extends ParamAcceptor, ValidatorInterfaceConstruct {
	String fillDefault(String cont);

	default String construct(String cont) {
		return fillDefault(cont);
	}
}
