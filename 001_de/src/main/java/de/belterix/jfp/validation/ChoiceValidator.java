package de.belterix.jfp.validation;

import de.belterix.util2.StringUtil;
import de.belterix.jfp.B.hooks.ValidateHook;
import de.belterix.jfp.B.hooks.ValidatorBase;
import de.belterix.jfp.objects.JfpObject;

class ChoiceValidator
	extends ValidatorBase
	implements ValidateHook
{
	public
	boolean validateInput(String input, JfpObject object)
	{
		String alternative;

		for (int i = 0; null != (alternative = StringUtil.fieldAt(params, i, ",")); i++)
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
