/*
 * Restricts a text field to lowercase letters. Typed characters are mapped to lowercase and
 * checked one by one, and whole contents are lowercased when formatted or post-processed.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.CharFilter;
import de.belterix.jfp.validation.api.KeyInputValidator;
import de.belterix.jfp.validation.api.TextFormatter;
import de.belterix.jfp.validation.api.PostProcessor;

class LowerCaseValidator extends BaseValidator implements CharFilter, KeyInputValidator, TextFormatter, PostProcessor
{
	@Override
	public char filterChar(char c)
	{
		return Character.toLowerCase(c);
	}

	@Override
	public boolean validateInput(char c, String cont, int caretpos, String selectedtext)
	{
		// Backspace always passes, so existing text can still be deleted.
		if ('\b' == c)
		   return true;

		// accept lowercase letters and Umlaute
		
		if(( 'a' <= c && 'z' >= c )||( 'ä' == c || 'ö'==c || 'ü'==c || 'ß'==c ))
			 return true;

		// Digits, spaces, punctuation and uppercase letters are refused.
		return false;
	}

	@Override
	public String applyFormat(String cont)
	{
		return cont.toLowerCase();
	}

	@Override
	public String postProcess(String cont)
	{
		return cont.toLowerCase();
	}
}
