package de.belterix.jfp.validation.api;

import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;

/**
 * Ereignis des ValidatorSet (validateInput); reicht den Aufruf des Programms (checkCharRefusal) an den 002-Namen weiter.
 */
public interface KeyInputValidator extends ParamAcceptor, ValidatorInterfaceCharRefusal {
	boolean validateInput(char c, String cont, int caretpos, String selectedtext);

	default boolean checkCharRefusal(char c, String cont, int caretpos, String selectedtext) {
		return validateInput(c, cont, caretpos, selectedtext);
	}
}
