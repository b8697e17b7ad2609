/*
 * Checks a ten-digit account number field. Keystrokes are filtered to digits, the value must have
 * exactly ten characters, and display and input formatting convert between the grouped display
 * form and the plain digit string.
 */
package de.belterix.jfp.validation;

import de.belterix.util.StringUtils;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.DisplayFormatter;
import de.belterix.jfp.validation.api.InputFormatter;
import de.belterix.jfp.validation.api.KeyStrokeFilter;
import de.belterix.jfp.validation.api.ValueValidator;

/**
 * validiert eine 10-stellige Kontonummer: darf nur Zahlen enthalten.
 */
class AccountNumberValidator
extends BaseValidator
implements DisplayFormatter, ValueValidator, KeyStrokeFilter, InputFormatter
{
	public AccountNumberValidator()
	{
		super();
	}

	@Override
	public boolean acceptKeyStroke(char c, String cont, int caretpos, String selectedtext)
	{
		if (c == '\b') return true;
		if (c<'0' || c>'9') return false;
		// At ten or more characters, a digit is accepted only when text is selected, because
		// typing then replaces the selection instead of lengthening the value.
		if (cont.length() >= 10) if (null==selectedtext) return false; else return true;
		return true;
	}

	@Override
	public boolean validate(String cont, FormObject obj)
	{
		if (cont.length() == 10)
			return true;
		errorText = "Bitte die Kontonummer mit genau 10 Stellen angeben. Sie haben bisher nur " + cont.length()+" Stellen erfasst.";
		return false;
	}

	/**
	 * entfernt alle Leerzeichen aus cont.
	 */
	@Override
	public String stripSpaces(String cont)
	{
		return StringUtils.replaceAll(cont, " ", "");
	}

	@Override
	public String formatForDisplay(String cont)
	{
		if (cont.length() != 10) return cont;
		// Groups the digits as 2-3-3-2, e.g. "1234567890" becomes "12 345 678 90"; stripSpaces
		// turns it back into the plain ten digits.
		String out = cont.substring(0, 2) + " " + cont.substring(2, 5) + " " + cont.substring(5, 8) + " " + cont.substring(8, 10);

		return out;
	}
}
