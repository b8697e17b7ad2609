/*
 * Validates integer field input in two stages: checkCharRefusal judges each typed character and
 * returns true only for backspace (char 8) and the ASCII digits 0-9, and checkValidity rechecks
 * the whole content.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;

/**
 * Beschreibt die Eingabe eines Integer-Zahlenfeldes
 */

class IntNumber
	extends ValidatorBaseclass
	implements ValidatorInterfaceCharRefusal, ValidatorInterfaceCheckValidity {
	public boolean checkCharRefusal(char c, String cont, int caretpos, String selectedtext) {
		if (c == 8)
			return true; // Backspace
		if ((c >= '0') && (c <= '9'))
			return true;
		return false; //alles andere ist ungültig
	}

	/**
	 * Empty content has no characters to check and so passes; a sign fails, e.g. "-5" stops at '-'
	 * and sets m_errtext naming that character.
	 */
	public boolean checkValidity(String cont, ObjectGenobj obj) {
		for (int ctr = 0; ctr < cont.length(); ctr++) {
			char c = cont.charAt(ctr);
			if ((c < '0') || (c > '9')) {
				m_errtext = "Bitte nur Ziffern eingeben. Das Zeichen '" + c + "' kann nicht verwertet werden.";
				return false;
			}
		}
		return true;
	}

}
