/*
 * Accepts a blank field, or an existing date that is not earlier than a fixed cutoff date given as
 * the params. setParams parses and stores the cutoff once. checkValidity parses the input the same
 * way and compares it against derStichtag.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharReplacement;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceMouseEvent;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;

import java.util.GregorianCalendar;

class ValidatorDatumStichtagDanach
  extends ValidatorDatum
  implements  ValidatorInterfaceCharReplacement,
              ValidatorInterfaceCharRefusal,
              ValidatorInterfaceCheckValidity,
              ValidatorInterfacePostformat,
              ValidatorInterfaceMouseEvent
              
 {
 /**
  * Stays null until a setParams call succeeds.
  */
 GregorianCalendar derStichtag = null;
 String strStichtag = null;
 
/**
 * The cutoff is parsed once here. Empty, malformed or nonexistent params return false and keep
 * derStichtag and strStichtag as they were.
 */
public boolean setParams(String params)
 {
 super.setParams(params);
 String strNeuerStichtag = params.trim();
 if(0 == strNeuerStichtag.length())
  return false;
 if(false == isDateSyntacticallyValid(strNeuerStichtag))
  return false;

 JfpDate aDatum = getDatum(strNeuerStichtag);
 if(false == isDateExisting(aDatum))
  return false;
 derStichtag = getInputDate(aDatum);
 strStichtag = strNeuerStichtag;
 return true;
 }

public boolean checkValidity(String cont, ObjectGenobj obj)
 {
 cont = cont.trim();
 // Blank input is accepted before any parsing.
 if(0 == cont.length())
  return true;

 if(false == isDateSyntacticallyValid(cont))
  {
  m_errtext = strStandardErrTextIfDateIsSyntacticallyInvalid;
  return false;
  }

 JfpDate aDatum = getDatum(cont);
 if(false == isDateExisting(aDatum))
  {
  m_errtext = "Dieses Datum existiert nicht.";
  return false;
  }

 GregorianCalendar InputDate = getInputDate(aDatum);
 // If setParams never succeeded, derStichtag is null, before(null) is false, and every existing
 // date passes. A date equal to the cutoff is not before it and passes.
 if(InputDate.before(derStichtag))
  {
  m_errtext = "Dieses Datum liegt vor dem " + strStichtag + ", es sollte aber danach (incl. '" + strStichtag + "') liegen.";
  return false;
  }
 return true;
 }
}
