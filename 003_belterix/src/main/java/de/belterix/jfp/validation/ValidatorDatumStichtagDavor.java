/*
 * Accepts a blank field, or an existing date that is not later than a fixed cutoff date given as
 * the params. setParams checks the cutoff and keeps it as the JfpDate mStichtag. Each
 * checkValidity call converts it to a calendar, parses the input and compares the two.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharReplacement;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceMouseEvent;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;

import java.util.GregorianCalendar;

class ValidatorDatumStichtagDavor
extends ValidatorDatum
implements ValidatorInterfaceCharReplacement,
           ValidatorInterfaceCharRefusal,
           ValidatorInterfaceCheckValidity,
           ValidatorInterfacePostformat,
           ValidatorInterfaceMouseEvent

{
   static Logger logger = Logger.getLogger("ValidatorDatumStichtagDavor");
   GregorianCalendar derStichtag = null;
   String strStichtag = null;
   /**
    * The parsed cutoff, converted anew on every checkValidity call.
    */
   JfpDate mStichtag = null;

public boolean setParams(String params)
 {
 super.setParams(params);
 // strStichtag holds the trimmed params even when a later check returns false.
 strStichtag = params;
 strStichtag = strStichtag.trim();
 if(0 == strStichtag.length())
  {
  logger.info("setParams: Die Leere Zeichenkette ist als Stichtagsdatumsangabe nicht erlaubt.");
  return false;
  }
 if(false == isDateSyntacticallyValid(strStichtag))
  {
  logger.info("setParams: Die Stichtagsdatumsangabe: '" + params + "' ist syntaktisch falsch (Regexp protestiert).");
  return false;
  }

 mStichtag = getDatum(strStichtag);
 if(false == isDateExisting(mStichtag))
  {
  logger.info("setParams: Das als Stichtag angegebene Datum: '" + params + "' existiert nicht.");
  return false;
  }
 return true;
 }

public boolean checkValidity(String cont, ObjectGenobj obj)
 {

 cont = cont.trim();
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
 // This local calendar is what the input is compared with; it shadows the field of the same name.
 GregorianCalendar derStichtag = getInputDate(mStichtag);
 // Formats the cutoff for the error text instead of quoting the params as they were typed.
 String strHeute = getFormattedDateString(derStichtag);
 // A date equal to the cutoff is not after it and passes.
 if(InputDate.after(derStichtag))
  {
  m_errtext = "Dieses Datum liegt nach dem Stichtag, es sollte aber vor dem Stichtag (incl. '" + strHeute + "') liegen.";
  return false;
  }
 return true;
 }
}
