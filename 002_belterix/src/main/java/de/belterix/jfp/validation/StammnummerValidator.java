/*
 * Keeps a field to a seven-digit number. Keystrokes admit digits only and validation demands
 * exactly seven characters; post-processing groups the digits, and formatting strips the spaces
 * again.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.KeyInputValidator;
import de.belterix.jfp.validation.api.ValueValidator;
import de.belterix.jfp.validation.api.TextFormatter;
import de.belterix.jfp.validation.api.PostProcessor;
import de.belterix.util.StringUtils;

class StammnummerValidator extends BaseValidator implements KeyInputValidator, ValueValidator, TextFormatter, PostProcessor
{
	@Override
	public boolean validateInput(char c, String cont, int caretpos, String selectedtext)
	{
		if ('\b' == c)
		   return true;

		// accept digits
		
		if( '0'<=c&&'9'>=c)
		{
			// With seven characters and no selection, another digit is refused; with a selection
			// present, the digit is let through.
			if ( cont.length() >= 7 && null == selectedtext ) // don't accept to much digits - all needed information is already there
				return false;
			else
				return true;
		}

		return false;
	}
	
	@Override
	public boolean validate(String cont, ObjectGenobj obj)
	{
		// Empty content fails as well, and five characters give a message reporting 5.
		if(cont.length()==7) 
			return true;
		else
			this.errorMessage="Bitte die Stammnummer mit genau 7 Stellen angeben. Sie haben bisher nur "+cont.length()+" Stellen erfasst.";
		return false;
	}


	@Override
	public String applyFormat(String cont)
	{
		// Removes the grouping added by postProcess, so "1 234 567" becomes "1234567" again.
		return StringUtils.replaceAll(cont, " ", "" );
	}

	/**
	 * Formats the 7 digits as "X XXX XXX".
	 */
	@Override
	public String postProcess(String cont)
	{
		if(cont.length()!=7)
			return cont;
		else
			return cont.substring(0,1)+" "+cont.substring(1,4)+" "+cont.substring(4,7);
	}
}
