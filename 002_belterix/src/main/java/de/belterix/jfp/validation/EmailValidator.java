/*
 * Checks the structure of an e-mail address. checkEmailAddress returns an error message or an
 * empty string, and isValidEmail turns that into a boolean. validate stores the message and
 * returns the verdict.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.util.StringArrays;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ValueValidator;

/**
 * validiert eine eMail-Adresse.
 */
class EmailValidator
	extends BaseValidator
	implements ValueValidator
{
	private static DebugLog logger = DebugLog.create(EmailValidator.class.getName());

	private static String invalidAddressMessage = "Bitte geben Sie eine gültige E-Mail-Adresse an.";
	private static String incompleteAddressMessage = "Bitte geben Sie eine vollständige E-Mail-Adresse an.";

	@Override
	public boolean validate(String eMailAddress, ObjectGenobj obj)
	{
		eMailAddress = eMailAddress.trim();
		// Input is trimmed before checking, and blank input is accepted, so the field stays
		// optional.
		if (0 == eMailAddress.length()) return true;
		errorMessage = checkEmailAddress(eMailAddress);
		return isValidEmail(eMailAddress);
	}

	public static boolean isValidEmail(String eMailAddress)
	{
		String errtext = checkEmailAddress(eMailAddress);
		return 0 == errtext.trim().length();
	}

	public static String checkEmailAddress(String eMailAddress)
	{
		// The checks run in order and the first failure decides the message: a trailing '@', then
		// '@@', then '..', then the split tests.
		if (endsWithAtSign(eMailAddress))
		{
			logger.debug("Diese E-Mail-Adresse: '"+eMailAddress+"' ist ungültig, weil Sie mit einem '@'-Zeichen endet." );
			return invalidAddressMessage;
		}

		if (containsDoubleAt(eMailAddress))
		{
			logger.debug("Diese E-Mail-Adresse: '"+eMailAddress+"' ist ungültig, weil Sie eine '@@'-Teilzeichenkette enthält.");
			return invalidAddressMessage;
		}

		if (containsDoubleDot(eMailAddress))
		{
			logger.debug("Diese E-Mail-Adresse: '" + eMailAddress +"' ist ungültig, weil Sie eine '..'-Teilzeichenkette enthält.");
			return invalidAddressMessage;
		}

		String[] primaryFragments = StringArrays.splitNonEmpty(eMailAddress, "@");
		if (2 != primaryFragments.length) return incompleteAddressMessage;

		String[] strSubFragments = StringArrays.splitNonEmpty(primaryFragments[1], ".");
		if (strSubFragments.length < 2) return incompleteAddressMessage;
		return "";
	}

	private static boolean endsWithAtSign(String eMailAddress)
	{
		return eMailAddress.endsWith("@");
	}

	private static boolean containsDoubleAt(String eMailAddress)
	{
		return -1 != eMailAddress.indexOf("@@");
	}

	private static boolean containsDoubleDot(String eMailAddress)
	{
		return -1 != eMailAddress.indexOf("..");
	}
}
