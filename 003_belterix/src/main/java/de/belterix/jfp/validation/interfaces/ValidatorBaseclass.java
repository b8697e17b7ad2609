package de.belterix.jfp.validation.interfaces;

import de.belterix.commons.core.Jre131;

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

	/**
	 * Formatiert eine Zahl mit Dezimalkomma auf genau nk Nachkommastellen,
	 * z.B. "1" auf 3 -> "1,000"; ueberzaehlige Stellen werden abgeschnitten.
	 */
	public static String nkFormat(String s, int nk) {
		String vorNK = Jre131.parseEntry(s, 0, ",");
		if (vorNK == null || vorNK.length() == 0) vorNK = "0";
		if (nk <= 0) return vorNK;
		String nachNK = Jre131.parseEntry(s, 1, ",");
		if (nachNK == null) nachNK = "";
		if (nachNK.length() > nk) nachNK = nachNK.substring(0, nk);
		while (nachNK.length() < nk) nachNK += "0";
		return vorNK + "," + nachNK;
	}

	/** rundet kaufmaennisch (halb von Null weg) auf n Nachkommastellen */
	public static double round(double in, int n) {
		double q = (in > 0) ? 0.5 : -0.5;
		return ((long) (in * Math.pow(10, n) + q)) / Math.pow(10, n);
	}
}
