package de.belterix.jfp.validation;

import de.belterix.jfp.B.hooks.CharFilterHook;
import de.belterix.jfp.B.hooks.NormalizeHook;
import de.belterix.jfp.B.hooks.TextTransformHook;
import de.belterix.jfp.B.hooks.ValidatorBase;
import de.belterix.jfp.B.hooks.ValueTransformHook;

//----------------------------------------------
//Filtere Großbuchstaben
//----------------------------------------------
class LowercaseFilter extends ValidatorBase implements ValueTransformHook, TextTransformHook, CharFilterHook, NormalizeHook
{
	public char lowerCaseChar(char c)
	{
		return Character.toLowerCase(c);
	}

	public boolean isAllowedChar(char c, String s, int i, String strChanged)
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

	public String toLowerCaseString(String input)
	{
		return input.toLowerCase();
	}

	public String normalize(String input)
	{
		return input.toLowerCase();
	}
}
