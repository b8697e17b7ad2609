package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.callback.ValidatorBase;

/**
 * Basisklasse der Validatoren: merkt sich den Parameterstring aus dem Formular (valparamN)
 * und den Fehlertext der letzten abgelehnten Eingabe.
 */
public class ValidatorBaseclass implements ValidatorInterfaceBase {
	protected String m_params = "";
	protected String m_errtext = "";

	/** nimmt jeden Parameterstring an; Unterklassen pruefen ihn selbst */
	public boolean setParams(String params) {
		m_params = params;
		return true;
	}

	public String getParams() {
		return m_params;
	}

	public String getErrtext() {
		return m_errtext;
	}

	/** z.B. "1" auf 3 -> "1,000" (ValidatorBase.formatDecimal) */
	public static String nkFormat(String s, int nk) {
		return ValidatorBase.formatDecimal(s, nk);
	}

	/** rundet kaufmaennisch auf n Nachkommastellen (ValidatorBase.roundTo) */
	public static double round(double in, int n) {
		return ValidatorBase.roundTo(in, n);
	}
}
