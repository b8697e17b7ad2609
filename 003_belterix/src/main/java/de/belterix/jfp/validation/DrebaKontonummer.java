/*
 * Checks an account number field of exactly ten digits. Typing allows only digits and backspace,
 * preformat strips spaces for data entry, checkValidity demands length 10, and postformat groups a
 * complete number as 2-3-3-2 for display.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePreformat;

import java.awt.event.KeyEvent;

class DrebaKontonummer extends ValidatorBaseclass
                    implements ValidatorInterfaceCharRefusal,
                               ValidatorInterfaceCheckValidity,
                               ValidatorInterfacePreformat,
                               ValidatorInterfacePostformat
{
   public boolean checkCharRefusal(char c, String cont, int caretpos, String selectedtext)
	{
	   // Backspace is tested first so it is never refused, even when the field is full.
	   if (c == KeyEvent.VK_BACK_SPACE)
	    	return true;
	   if (c >= '0' && c <= '9')
	   {
	      // A digit is refused once ten characters are present, unless there is a selection
	      // (selectedtext non-null).
	      if (cont.length() >= 10 && null == selectedtext)
	      	return false;
	      return true;
	   }
	   return false;
	}

	public boolean checkValidity(String cont, ObjectGenobj obj)
	{
      if (cont.length() == 10)
       	return true;
      // m_errtext carries the message when false is returned; an empty field reports 0 digits.
      m_errtext = "Bitte die Kontonummer mit genau 10 Stellen angeben. Sie haben bisher nur " +
                                                         cont.length() + " Stellen erfasst.";
      return false;
	}


	public String preformat(String cont)
	{
		// dataentry - we must remove our pre-inserted spaces
		return Jre131.replaceAll(cont, " ", "");
	}

	
	public String postformat(String cont)
	{
      // group the digits with spaces
      if (cont.length() != 10)
      	return cont;

      // Example: 1234567890 becomes 12 345 678 90; any other length is returned as is, so
      // preformat restores valid input exactly.
      return (cont.substring(0, 2) + ' ' +
      		  cont.substring(2, 5) + ' ' +
      		  cont.substring(5, 8) + ' ' +
      		  cont.substring(8, 10));
	}

}
