/*
 * Checks an e-mail address with plain string tests. check trims the input and passes an empty
 * value, while checkAddress returns the user message for the first rule broken, or an empty
 * string, which isValid reads as success.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.Checker;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.Reporter;
import de.belterix.jfp.objects.ObjectGenobj;

class MailAddressValidator extends ValidatorBase implements Checker {
	private static Reporter log = Reporter.create(MailAddressValidator.class.getName());
	private static String invalidMessage = "Bitte geben Sie eine gültige E-Mail-Adresse an.";
	private static String incompleteMessage = "Bitte geben Sie eine vollständige E-Mail-Adresse an.";

	public boolean check(String value, ObjectGenobj jfpobject)
	{
		String address = value.trim();
		if(0 == address.length())
			return true;
		// errorMessage is overwritten on each non-empty check and becomes an empty string when the
		// address passes.
		errorMessage = checkAddress(address);
		return isValid(address);
	}

	public static boolean isValid(String address)
	{
		return 0 == checkAddress(address).trim().length();
	}

	public static String checkAddress(String address)
	{
		if(endsWithAt(address))
		{
			log.debug((new StringBuffer()).append("Diese E-Mail-Adresse: '").append(address).append("' ist ung\374ltig, weil Sie mit einem '@'-Zeichen endet.").toString());
			return invalidMessage;
		}
		if(hasDoubleAt(address))
		{
			log.debug((new StringBuffer()).append("Diese E-Mail-Adresse: '").append(address).append("' ist ung\374ltig, weil Sie eine '@@'-Teilzeichenkette enth\344lt.").toString());
			return invalidMessage;
		}
		if(hasDoubleDot(address))
		{
			log.debug((new StringBuffer()).append("Diese E-Mail-Adresse: '").append(address).append("' ist ung\374ltig, weil Sie eine '..'-Teilzeichenkette enth\344lt.").toString());
			return invalidMessage;
		}
		// The -1 limit keeps empty parts, so "a@b@c" gives three parts and "@x.de" gives two, the
		// first of them empty.
		String parts[] = address.split("@", -1);
		if(2 != parts.length)
			return incompleteMessage;
		// The domain needs at least one dot. "x.de" splits into 2 parts and passes, while
		// "localhost" gives 1 and is incomplete.
		if(2 > parts[1].split("\\.", -1).length)
			return incompleteMessage;
		else
			return "";
	}

	private static boolean endsWithAt(String address)
	{
		return address.endsWith("@");
	}

	private static boolean hasDoubleAt(String address)
	{
		return -1 != address.indexOf("@@");
	}

	private static boolean hasDoubleDot(String address)
	{
		return -1 != address.indexOf("..");
	}
}
