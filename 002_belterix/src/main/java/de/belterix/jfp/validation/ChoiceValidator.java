package de.belterix.jfp.validation;

import de.belterix.util.StringUtils;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ValueValidator;

/**
 * überprüft, ob ein Text zu einer Liste von Alternativen gehört.
 * Der Parameter enthält die Begriffe, erlaubte Wortwahlen, getrennt durch Kommata.
 */
class ChoiceValidator
	extends BaseValidator
	implements ValueValidator
{
	public ChoiceValidator() {super();}

	/**
	 * Compares exactly and case-sensitively against each comma-separated choice. The input is not
	 * trimmed, so " ja" does not match "ja".
	 */
	@Override
	public boolean validate(String cont, FormObject obj)
	{
		String choice;
		for (int ctr = 0; (choice = StringUtils.getSegment(params, ctr, ",")) != null; ctr++)
		{
			if (cont.equals(choice))
				return true;
		}
		errorText = "Bitte geben Sie nur eine der folgenden Alternativen ein: " + params;
		return false;
	}
}
