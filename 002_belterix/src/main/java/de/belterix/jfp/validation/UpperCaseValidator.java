/*
 * Restricts a text field to capital letters. Typed characters are mapped to uppercase and checked
 * one by one, and whole contents are uppercased on formatting and post-processing.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.CharFilter;
import de.belterix.jfp.validation.api.KeyInputValidator;
import de.belterix.jfp.validation.api.TextFormatter;
import de.belterix.jfp.validation.api.PostProcessor;

class UpperCaseValidator extends BaseValidator implements CharFilter, KeyInputValidator, TextFormatter, PostProcessor
{
	@Override
	public char filterChar(char c)
	{
		return Character.toUpperCase(c);
	}

	@Override
	public boolean validateInput(char c, String cont, int caretpos, String selectedtext)
	{
		if ('\b' == c)
		   return true;

		// accept capital letters and Umlaute
		
		if(( 'A' <= c && 'Z' >= c )||( 'Ä' == c || 'Ö'==c || 'Ü'==c || 'ß'==c  ))
			 return true;

		return false;
	}

	@Override
	public String applyFormat(String cont)
	{
		// String.toUpperCase turns ß into SS, so the text grows by one character for each ß.
		return cont.toUpperCase();
	}

	@Override
	public String postProcess(String cont)
	{
		return cont.toUpperCase();
	}
}
