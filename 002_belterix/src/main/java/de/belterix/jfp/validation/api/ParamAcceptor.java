package de.belterix.jfp.validation.api;

import de.belterix.jfp.validation.interfaces.ValidatorInterfaceBase;

/**
 * Gemeinsame Basis der Validator-Schnittstellen: Parameter annehmen, Fehlertext liefern.
 */
public interface ParamAcceptor extends ValidatorInterfaceBase {
	default boolean acceptParams(String params) {
		return setParams(params);
	}

	default String getError() {
		return getErrtext();
	}
}
