/*
 * Validates dates entered as day, month and a two-digit year, and rewrites accepted input in a
 * fixed two-digit form. checkValidity and postformat both test syntax first, then existence
 * through getDatum and isDateExisting. postformat then formats the result through
 * makeGermanFullDateTTMMYY.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharReplacement;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceMouseEvent;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;

/*
Die Klasse ValidatorDatumTTMMJJ prüft Datumsangaben der Form (T)T.(M)M.JJ
und formatiert gültige Angaben nachträglich als TT.MM.JJ.
*/

class ValidatorDatumTTMMJJ 
 extends ValidatorDatum
  implements  ValidatorInterfaceCharReplacement,
              ValidatorInterfaceCharRefusal,
              ValidatorInterfaceCheckValidity,
              ValidatorInterfacePostformat,
              ValidatorInterfaceMouseEvent
	{
public boolean checkValidity(String cont, ObjectGenobj obj)
 {
 cont = cont.trim();
 if(0 == cont.length())
  return true;
 if(false == isDateSyntacticallyValid(cont))
  {
  m_errtext = "Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJ";
  return false;
  }

 JfpDate aDatum = getDatum(cont);
 if(false == isDateExisting(aDatum))
  {
  m_errtext = "Dieses Datum existiert nicht.";
  return false;
  }
 return true;
 }
 
 /**
  * Returns the input unchanged when it does not name an existing date; otherwise the inherited
  * makeGermanFullDate builds the result.
  */
 String getFullDateString(String in) 
  {
  JfpDate aDatum = getDatum(in);
  if (false == isDateExisting(aDatum))
    return in;
  String out = makeGermanFullDate(aDatum);
  return out;
  }
  
 
 public String makeGermanFullDateTTMMYY(JfpDate aDatum)
  {
  // The year is widened to four digits first, so the two-digit cut below works on a four-digit
  // year.
  aDatum = aDatum.asDateWith4YearDigits();
  String tmp = Integer.toString(aDatum.getDay_1_to_31());
  while (tmp.length()<2) 
   tmp = "0" + tmp;
  String retval = tmp + '.';
  tmp = Integer.toString(aDatum.getMonth_1_to_12());
  while (tmp.length()<2 ) 
   tmp = "0" + tmp; 
  retval = retval + tmp + '.' ;
  tmp = Integer.toString(aDatum.getYear());
  while (tmp.length() < 4) 
   {
   tmp = "0" + tmp; 
   }
  // Padding keeps substring(2,4) in range. Day 5 and month 3 become 05 and 03, and a year of 123
  // is padded to 0123 and contributes 23.
  retval = retval + tmp.substring(2,4) ;  
  return retval;
  }
  
  public String postformat(String cont)
   {
   cont = cont.trim();
   if(0 == cont.length())
    return cont;
   if(false == isDateSyntacticallyValid(cont))
    {
    // For input that fails either check, postformat returns an empty string rather than the input.
    return "";
    }

   JfpDate aDatum = getDatum(cont);
   if(false == isDateExisting(aDatum))
    {
    return "";
    }
   return makeGermanFullDateTTMMYY(aDatum);
   }
}
