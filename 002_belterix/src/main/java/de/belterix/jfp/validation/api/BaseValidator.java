package de.belterix.jfp.validation.api;

/**
 * Basisklasse der Validatoren: haelt den Parameterstring und den Fehlertext der letzten Pruefung.
 */
public class BaseValidator implements ParamAcceptor {
	protected String params = "";
	protected String errorMessage = "";

	public boolean setParams(String params) {
		this.params = params;
		return true;
	}

	public String getErrtext() {
		return errorMessage;
	}
}
