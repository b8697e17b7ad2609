/*
 * Checks that a date typed into a field is not earlier than the date held in another field of the
 * same form, named by the params. setParams stores the trimmed name. Each checkValidity call reads
 * that field through a MessageName GETVALUE lookup and parses it in checkStichtag into
 * derStichtag. It then parses the input and compares the two, leaving any message in m_errtext.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharReplacement;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceMouseEvent;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;

import java.util.GregorianCalendar;

class ValidatorDatumGroesserAlsFeld
  extends ValidatorDatum
  implements  ValidatorInterfaceCharReplacement,
              ValidatorInterfaceCharRefusal,
              ValidatorInterfaceCheckValidity,
              ValidatorInterfacePostformat,
              ValidatorInterfaceMouseEvent
              
 {
 static Logger logger = Logger.getLogger("ValidatorDatumGroesserAlsFeld"); 
 /**
  * Set by checkStichtag on each validation and null while the reference field is empty.
  */
 GregorianCalendar derStichtag = null;
 String strStichtag = null;
 
public boolean setParams(String params)
 {
 super.setParams(params);
 logger.debug("setParams: " + params);
 // Only a blank name is refused; whether a field of that name exists first shows at validation
 // time.
 m_params = params;
 m_params = m_params.trim();
 //TODO: should we check the field name?
 if(m_params.length() <= 0)
  return false;
 return true;
 }

/**
 * An empty reference field counts as valid and leaves derStichtag null. A malformed or nonexistent date in it fails the check.
 */
public boolean checkStichtag(ObjectGenobj obj)
 {
 strStichtag = null;
 MessageName m = new MessageName(m_params,Message.GETVALUE,0,obj.getForm());
 // spar1 of the reply is taken as the reference field's text; it is trimmed before it is tested.
 strStichtag = m.msg.spar1;
 logger.debug("content of '" + m_params + "' is: " + strStichtag);
 strStichtag = strStichtag.trim();
 if(0 == strStichtag.length())
  {
  logger.debug("Das Referenzfeld:'" + m_params + "' is empty");
  derStichtag = null;
  return true;
  }
 if(false == isDateSyntacticallyValid(strStichtag))
  {
  logger.debug("Stichtag: " + strStichtag + " is invalid");
  return false;
  }

 JfpDate aDatum = getDatum(strStichtag);
 if(false == isDateExisting(aDatum))
  {
  logger.debug("Stichtag: " + strStichtag + " not existing");
  return false;
  }
 derStichtag = getInputDate(aDatum);
 return true;
 }
 
 
public boolean checkValidity(String cont, ObjectGenobj obj)
 {
 logger.debug("validate(" + cont + ")");
 cont = cont.trim();
 if(0 == cont.length())
  return true;

 // The reference is checked before the input, so a broken reference date is reported even when the
 // input is wrong as well.
 if(false == checkStichtag(obj))
  {
  logger.debug(strStichtag + " rejected");
  m_errtext = "Die Datumsangabe im Referenzfeld: '" + m_params + "ist fehlerhaft.";
  return false;
  }
  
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

 // The raw field text is fetched again only to quote it in the error message; the comparison uses
 // derStichtag from checkStichtag.
 MessageName m = new MessageName(m_params,Message.GETVALUE,0,obj.getForm());
 strStichtag = m.msg.spar1;
 GregorianCalendar InputDate = getInputDate(aDatum);
 // Calendar.before(null) is false, so with an empty reference field every existing date passes. An
 // input equal to the reference is not before it and passes too.
 if(InputDate.before(derStichtag))
  {
  m_errtext = "Dieses Datum liegt vor dem " + strStichtag + ", es sollte aber danach (incl. '" + strStichtag + "') liegen.";
  return false;
  }
 return true;
 }
}
