/*
 * Accepts the input only if it equals one of the comma-separated alternatives in the parameters;
 * otherwise it sets an error message listing them and fails.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.Checker;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.util2.AppUtils;

import de.belterix.util.Util;
import de.belterix.jfp.objects.ObjectGenobj;

class ChoiceValidator
	extends ValidatorBase
	implements Checker {
	public
	boolean check(String input, ObjectGenobj object)
	{
		String alternative;

		// The comparison is exact and case-sensitive, with no trimming; e.g. params "ja,nein"
		// accepts "ja" but rejects "Ja" and " ja".
		for (int i = 0; null != (alternative = AppUtils.fieldAt(params, i, ",")); i++)
		{
			if (input.equals(alternative))
			{
				return true;
			}
		}
		errorMessage = "Bitte geben Sie nur eine der folgenden Alternativen ein: " + params;
		return false;
	}
}
