/*
 * Checks a master number field of exactly seven digits. Typing allows only digits and backspace,
 * preformat strips spaces before entry, checkValidity demands length 7, and postformat groups a
 * complete number as 1-3-3 for display.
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

class DrebaStammnummer extends ValidatorBaseclass
                    implements ValidatorInterfaceCharRefusal,
                               ValidatorInterfaceCheckValidity,
                               ValidatorInterfacePreformat,
                               ValidatorInterfacePostformat
{
   public boolean checkCharRefusal(char c, String cont, int caretpos, String selectedtext)
	{
   	// 1) allow only z.b. numbers
	   if (c == KeyEvent.VK_BACK_SPACE)
	    	return true;
	   // A digit is refused once seven characters are present, unless there is a selection
	   // (selectedtext non-null); every other character is refused.
	   if (c >= '0' && c <= '9')
	   {
	      if (cont.length() >= 7 && null == selectedtext)
	      	return false;
	      return true;
	   }
	   return false;
	}

	public boolean checkValidity(String cont, ObjectGenobj obj)
	{
      // 3) Alle Informationen vorhanden ? 
      if (cont.length() == 7)
       	return true;
      // m_errtext carries the message when false is returned; e.g. six digits report 6 Stellen.
      m_errtext = "Bitte die Stammnummer mit genau 7 Stellen angeben. Sie haben bisher nur " +
                                                         cont.length() + " Stellen erfasst.";
      return false;
	}


	public String preformat(String cont)
	{
		// bleibe standhaft, wenn Leerzeichen vorhanden sind...
		return Jre131.replaceAll(cont, " ", "");
	}

	
	public String postformat(String cont)
	{
      // Ziffern mit Leerzeichen gruppieren
      if (cont.length() != 7)
      	return cont;

      // Example: 1234567 becomes 1 234 567; other lengths stay as they are, and preformat removes
      // these spaces again.
      return (cont.substring(0, 1) + ' ' +
      		  cont.substring(1, 4) + ' ' +
      		  cont.substring(4, 7) );
	}

}
