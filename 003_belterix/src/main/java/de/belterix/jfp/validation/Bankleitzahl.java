package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePreformat;

/**
 * Der erste Schritt führt eine simple Prüfung durch, ob nur die 
 * erlaubten Zeichen 0 bis 9 benutzt wurden.
 */
class Bankleitzahl extends ValidatorBaseclass implements
		ValidatorInterfaceCharRefusal, ValidatorInterfaceCheckValidity, 
		ValidatorInterfacePreformat, ValidatorInterfacePostformat 
{
	public boolean checkCharRefusal(char c, String cont, int caretpos, String selectedtext) 
	{
		// Backspace passes before every other check, so a full field can still be shortened.
		if (c == '\010') return true;   /* BACKSPACE */

		// der zweite Schritt testet ob nur Zahlen verwendet wurden:
		if (c < '0' || c > '9')
		{
			return false;
		}
		// der dritte Schritt stellt sicher daß nur 8-stelligen Zeichenketten
		// übernommen werden.
		// 0 ist ja ein gültiger Anfang einer Bankleitzahl, deshalb wird
		// nicht auf 0 geprüft:
		if ( cont.length() >= 8 && selectedtext == null)
		{
			// A ninth digit is refused unless text is selected, since the keystroke then replaces
			// the selection.
			return (false);
		}

		// danach darfs dann passieren:
		return true;
	}

	public boolean checkValidity(String cont, ObjectGenobj obj)
	{
		// 0 ist ja ein gültiger Anfang einer Bankleitzahl, deshalb wird
		// nicht auf 0 geprüft:
		if( cont.length() == 8)
			return true;
		else
		{
			m_errtext = "Bitte die Bankleitzahl mit genau 8 Stellen angeben. " +
				    	"Sie haben " + cont.length() + " Stellen eingegeben.";
			return false;
		}
	}

	public String preformat(String cont)
	{
		// Strips spaces, so a postformatted value like "123 456 78" counts as 8 characters again.
		return Jre131.replaceAll(cont, " ", "");
	}

	public String postformat(String cont)
	{
		if ( cont.length() != 8)
		{
			return cont;
		}
		else
		{
			// Groups exactly 8 characters as 3-3-2, e.g. "12345678" becomes "123 456 78"; other
			// lengths pass unchanged.
			return cont.substring(0,3) + " " + 
				cont.substring(3,6) + " " + 
				cont.substring(6,8);
		}
	}

}
