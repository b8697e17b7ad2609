/*
 * Keeps text lowercase at three stages. Each keystroke is converted to lowercase and admitted only
 * if it is a lowercase letter, one of four German special letters or backspace. Whole strings are
 * lowercased both when formatted and when unquoted.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.CharConverter;
import de.belterix.jfp.callback.CharMatcher;
import de.belterix.jfp.callback.Formatter;
import de.belterix.jfp.callback.Unquoter;
import de.belterix.jfp.callback.ValidatorBase;


//----------------------------------------------
//Filtere Großbuchstaben
//----------------------------------------------
class LowercaseFilter extends ValidatorBase implements CharConverter, CharMatcher, Formatter, Unquoter {
	public char convert(char c)
	{
		return Character.toLowerCase(c);
	}

	/**
	 * Only c is examined and the other arguments are ignored; e.g. 'a' and 'ß' pass, while 'A',
	 * 'Ä', '1' and space are rejected.
	 */
	public boolean matches(char c, String s, int i, String strChanged)
	{
		if (c == 8)
		{
			return true; // Backspace
		}
		else if ((c >= 'a') && (c <= 'z'))
		{
			return true;
		}
		else if (c == 'ä' || c == 'ö' || c == 'ü' || c == 'ß')
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public String format(String input)
	{
		// String.toLowerCase uses the default locale.
		return input.toLowerCase();
	}

	public String unquote(String input)
	{
		return input.toLowerCase();
	}
}
