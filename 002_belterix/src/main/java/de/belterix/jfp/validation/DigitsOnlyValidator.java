/*
 * Restricts a field to decimal digits. acceptKeystroke lets only digits and backspace through
 * while typing. validate rejects content containing any other character and names the first bad
 * one in the error message; empty content passes.
 */
package de.belterix.jfp.validation;

import java.awt.event.KeyEvent;

class DigitsOnlyValidator extends de.belterix.jfp.validation.api.BaseValidator implements 
 					 de.belterix.jfp.validation.api.KeystrokeValidator,
					 de.belterix.jfp.validation.api.ValueValidator {


  /**
   * Filtert ok-zeichen aus um nur gültige ziffernfolgen zu erhalten
   */
  @Override
  public boolean acceptKeystroke(char c, String cont, int caretpos, String selectedtext) {

    if (c == KeyEvent.VK_BACK_SPACE) {
      return true;
    }

    if (c >= '0' && c <= '9') {
      return true;
    } else {
      return (false);
    }
  }



  /**
   * Prüft, dass nur Ziffern enthalten sind
   */
  @Override
  public boolean validate(String cont, de.belterix.jfp.html.FormObject obj) {
		char c;

    for (int ctr = 0 ; ctr < cont.length() ;  ctr++ ) {
			c = cont.charAt(ctr);
			if (c < '0' || c > '9') {
				errorMessage = "Bitte nur Ziffern eingeben. Das Zeichen '" + c + "' kann nicht verwertet werden.";
				return(false);
      }
    }
    return(true);
  }
}
