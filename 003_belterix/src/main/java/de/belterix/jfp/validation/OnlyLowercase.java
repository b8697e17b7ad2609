/*
 * Validator that allows only lower case. charReplacement maps each typed character to lower case.
 * checkCharRefusal admits only backspace (8), a–z and four more code points listed explicitly.
 * preformat and postformat lower-case the whole content string.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharReplacement;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePreformat;

/**
 * Validator-Klasse, die nur Kleinbuchstaben annimmt.
 */
class OnlyLowercase extends ValidatorBaseclass implements ValidatorInterfaceCharReplacement,ValidatorInterfaceCharRefusal,
		ValidatorInterfacePreformat,ValidatorInterfacePostformat
{

	@Override
	public char charReplacement(char c)
	{
		return Character.toLowerCase(c);
	}

	@Override
	public boolean checkCharRefusal(char c, java.lang.String cont, int caretpos, java.lang.String selectedtext) {

	  // backspace
	  if(c==8) return true;
	  // a bis z
          else if( (c>=0x61 && c<=0x7a) || c==0xe4 || c==0xf6 || c==0xfc || c==0xdf) return true;
	  // Rest aussortieren.
	  else return false;
	}


	// Lowercase:
        @Override
	public String preformat (String cont) {
	  // String.toLowerCase() follows the default locale, unlike the per-character
	  // Character.toLowerCase above.
	  return cont.toLowerCase();
	}

	// Lowercase:
        @Override
	public String postformat (String cont) {
	  return cont.toLowerCase();
	}

}
