package de.belterix.jfp.validation;

import de.belterix.commons.core.FjdStringArrayUtil;

/**
 * Implementierung des Datums-Regex. Der Regexcode wird von Hand implementiert:
 * Tag und Monat mit ein oder zwei Ziffern, das Jahr mit zwei oder vier Ziffern, getrennt durch Punkte.
 */
class JfpRE_DATE implements JfpREInterface
{
	int sigma = 0;
	String elements[] = null;
	
	/**
	 * The text must have exactly three parts separated by '.'. Day and month have one or two
	 * digits, and the year has two or four. There is no range check, so "99.99.0000" matches.
	 */
	public boolean match(String currText) {
		elements = FjdStringArrayUtil.cleanedSplit(currText, ".");
		sigma = elements.length;
		if (3 != sigma)
			return false;
		String strTag = elements[0];
		String strMonat = elements[1];
		String strJahr = elements[2];
		
		if ((0==strTag.length())||(strTag.length()>2)) //Zahl erforderlich
			return false;

		if ((0==strMonat.length())||(strMonat.length()>2)) //Zahl erforderlich
			return false;

		if ((2==strJahr.length())||(4==strJahr.length())) //Zahl erforderlich
		{
		}
		else
			return false;
			
		for (int i=0;i<strTag.length();i++)
			if (false==Character.isDigit(strTag.charAt(i)))
				return false;

		for (int i=0;i<strMonat.length();i++)
			if (false==Character.isDigit(strMonat.charAt(i)))
				return false;

		for (int i=0;i<strJahr.length();i++)
			if (false==Character.isDigit(strJahr.charAt(i)))
				return false;

		return true;
	}

	/**
	 * This is the number of parts plus one, for group 0. It reflects the last match call, even a
	 * failed one.
	 */
	public int getParenCount() {
		return sigma + 1;
	}

	public String getParen(int idxExtern) {
		int i = idxExtern - 1;
		return ((null != elements) && (i >= 0) && (i < sigma)) ? elements[i] : "";
	}
}
