package de.belterix.jfp.validation;
import de.belterix.jfp.callback.Checker;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.Reporter;
import de.belterix.jfp.objects.ObjectGenobj;

class MailAddressValidator extends ValidatorBase implements Checker {
	private static Reporter log = Reporter.create(MailAddressValidator.class.getName());
	private static String invalidMessage = "Bitte geben Sie eine gültige E-Mail-Adresse an.";
	private static String incompleteMessage = "Bitte geben Sie eine vollständige E-Mail-Adresse an.";

	public boolean check(String s, ObjectGenobj jfpobject)
	{
		String s1 = s.trim();
		if(0 == s1.length())
			return true;
		errorMessage = checkAddress(s1);
		return isValid(s1);
	}

	public static boolean isValid(String s)
	{
		return 0 == checkAddress(s).trim().length();
	}

	public static String checkAddress(String s)
	{
		if(endsWithAt(s))
		{
			log.debug((new StringBuffer()).append("Diese E-Mail-Adresse: '").append(s).append("' ist ung\374ltig, weil Sie mit einem '@'-Zeichen endet.").toString());
			return invalidMessage;
		}
		if(hasDoubleAt(s))
		{
			log.debug((new StringBuffer()).append("Diese E-Mail-Adresse: '").append(s).append("' ist ung\374ltig, weil Sie eine '@@'-Teilzeichenkette enth\344lt.").toString());
			return invalidMessage;
		}
		if(hasDoubleDot(s))
		{
			log.debug((new StringBuffer()).append("Diese E-Mail-Adresse: '").append(s).append("' ist ung\374ltig, weil Sie eine '..'-Teilzeichenkette enth\344lt.").toString());
			return invalidMessage;
		}
		String as[] = s.split("@", -1);
		if(2 != as.length)
			return incompleteMessage;
		if(2 > as[1].split("\\.", -1).length)
			return incompleteMessage;
		else
			return "";
	}

	private static boolean endsWithAt(String s)
	{
		return s.endsWith("@");
	}

	private static boolean hasDoubleAt(String s)
	{
		return -1 != s.indexOf("@@");
	}

	private static boolean hasDoubleDot(String s)
	{
		return -1 != s.indexOf("..");
	}
}
