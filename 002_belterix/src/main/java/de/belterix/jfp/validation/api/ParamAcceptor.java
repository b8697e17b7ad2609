package de.belterix.jfp.validation.api;

import de.belterix.jfp.validation.interfaces.ValidatorInterfaceBase;

/**
 * Gemeinsame Basis der Validator-Schnittstellen: nimmt die Parameter auch unter dem 002-Namen acceptParams an.
 */
public interface ParamAcceptor extends ValidatorInterfaceBase {
	default boolean acceptParams(String params) {
		return setParams(params);
	}
}
