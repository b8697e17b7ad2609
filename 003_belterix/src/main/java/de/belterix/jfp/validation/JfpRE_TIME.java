/*
 * Checks time text by hand by splitting it on ':' and requiring exactly two parts of one or two
 * digits each, so "9:05" matches, "123:00" does not, and unchecked ranges let "99:99" pass. The
 * split parts stay in the fields, so match must run before getParenCount or getParen.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.FjdStringArrayUtil;

/**
 * Implementierung eines regulären Ausdrucks für Zeiten von 0:00 bis 99:99
 */


class JfpRE_TIME implements JfpREInterface
{
	int sigma = 0;
	String elements[] = null;

	public boolean match(String currText) {
		elements = FjdStringArrayUtil.cleanedSplit(currText, ":");
		sigma = elements.length;
		if (2 != sigma)
			return false;
		String strStunden = elements[0];
		String strMinuten = elements[1];
		
		if ((0==strStunden.length())||(strStunden.length()>2)) //Zahl erforderlich
			return false;

		if ((0==strMinuten.length())||(strMinuten.length()>2)) //Zahl erforderlich
			return false;

		for (int i=0;i<strStunden.length();i++)
			if (false==Character.isDigit(strStunden.charAt(i)))
				return false;

		for (int i=0;i<strMinuten.length();i++)
			if (false==Character.isDigit(strMinuten.charAt(i)))
				return false;

		return true;	
	}

	public int getParenCount() {
		return sigma + 1;
	}

	public String getParen(int idxExtern) {
		// Group 0 (the whole string) is not stored: getParen(1) gives hours, getParen(2) minutes,
		// and anything else gives "".
		int i = idxExtern - 1;
		return ((null != elements) && (i >= 0) && (i < sigma)) ? elements[i] : "";
	}
	
}
