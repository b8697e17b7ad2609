/*
 * Validator that allows only upper case. charReplacement maps each typed character to upper case.
 * checkCharRefusal admits only backspace (8), A–Z and four more code points listed explicitly.
 * preformat and postformat upper-case the whole content string.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharReplacement;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePreformat;

/**
 * Validator-Klasse, die nur Großbuchstaben annimmt.
 */
class OnlyUppercase extends ValidatorBaseclass implements ValidatorInterfaceCharReplacement,ValidatorInterfaceCharRefusal,
		ValidatorInterfacePreformat,ValidatorInterfacePostformat
{

	@Override
	public char charReplacement(char c)
	{
		return Character.toUpperCase(c);
	}

	@Override
	public boolean checkCharRefusal(char c, java.lang.String cont, int caretpos, java.lang.String selectedtext) {

	  // backspace
	  if(c==8) return true;
	  // A bis Z
          else if( (c>=0x41 && c<=0x5a) || c==0xc4 || c==0xd6 || c==0xdc || c==0xdf) return true;
	  // Rest aussortieren.
	  else return false;
	}


	// Uppercase:
        @Override
	public String preformat (String cont) {
	  // String.toUpperCase() follows the default locale, unlike the per-character
	  // Character.toUpperCase above.
	  return cont.toUpperCase();
	}

	// Uppercase:
        @Override
	public String postformat (String cont) {
	  return cont.toUpperCase();
	}

}
