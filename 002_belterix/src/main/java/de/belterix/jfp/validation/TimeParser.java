/*
 * Matches text of the form H:M or HH:MM and keeps the split parts, so getParen can return them
 * after the match.
 */
package de.belterix.jfp.validation;

import de.belterix.util.StringArrays;

class TimeParser implements JfpREInterface
{
	int count = 0;
	String[] parts = null;
	@Override
	public boolean match(String currText)
	{
		parts = StringArrays.splitNonEmpty(currText, ":");
		count = parts.length;

		// Exactly two parts of one or two digits each are required. Values are not range-checked,
		// so "99:99" matches.
		if (2 != count) return false;
		String str1 = parts[0];
		String str2 = parts[1];
		if (
				(0 == str1.length()) || (str1.length() > 2) ||
				(0 == str2.length()) || (str2.length() > 2)
		)
		{
			return false;
		}

		for (int i = 0; i < str1.length(); i++)
		{
			if (false == Character.isDigit(str1.charAt(i)))
				return false;
		}
		for (int i = 0; i < str2.length(); i++)
		{
			if (false == Character.isDigit(str2.charAt(i)))
				return false;
		}

		return true;
	}
	/**
	 * getParen is 1-based, and both getParenCount and getParen refer to the last match call.
	 */
	@Override
	public int getParenCount() { return 1 + count; }
	@Override
	public String getParen(int idxExtern)
	{
		// Index 1 returns the part before the colon and 2 the part after. Parts are stored even
		// when the match fails. Any other index, or a call before match, gives an empty string.
		int i = idxExtern - 1;
		return null!=parts && i >= 0 && i < count ? parts[i] : "";
	}
}
