/*
 * Checks that a date typed into a field is not later than the date held in another form field
 * named by the params. Each checkValidity call looks that field up and parses it in checkStichtag
 * into derStichtag. It then parses the input and rejects it when it falls after the reference. A
 * failed lookup raises JfpExceptionFieldNotFound inside checkStichtag, and checkValidity turns
 * that into acceptance.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.exception.JfpExceptionFieldNotFound;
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

class ValidatorDatumKleinerAlsFeld
  extends ValidatorDatum
  implements  ValidatorInterfaceCharReplacement,
              ValidatorInterfaceCharRefusal,
              ValidatorInterfaceCheckValidity,
              ValidatorInterfacePostformat,
              ValidatorInterfaceMouseEvent
              
 {
 static Logger logger = Logger.getLogger("ValidatorDatumKleinerAlsFeld"); 
 /**
  * Null while the reference field is empty; refreshed on every checkStichtag call.
  */
 GregorianCalendar derStichtag = null;
 String strStichtag;
 
public boolean setParams(String params)
 {
 super.setParams(params);
 logger.debug("setparams: " + params);
 m_params = params;
 m_params = m_params.trim();
 // Only a blank field name is refused here.
 if(m_params.length() <= 0)
  return false;
 return true;
 }

public boolean checkStichtag(ObjectGenobj obj) throws JfpExceptionFieldNotFound
 {
 strStichtag = null;
 MessageName m = new MessageName(m_params,Message.GETVALUE,0,obj.getForm());
 // retval false means the named field gave no value. This is signalled by an exception, so the
 // caller can tell it apart from a malformed reference date, which returns false.
 if(false == m.msg.retval)
  {
  logger.debug("reference field:'" + m_params + "' could not be found.");
  throw new JfpExceptionFieldNotFound("reference field:'" + m_params + "' could not be found.");
  }
 strStichtag = m.msg.spar1;
 logger.debug("content of '" + m_params + "' is: " + strStichtag);
 strStichtag = strStichtag.trim();
 // An empty reference sets no bound. derStichtag is cleared so that a value from an earlier call
 // is not reused.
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
 cont = cont.trim();
 if(0 == cont.length())
  {
  logger.debug("returning true as content is: \'"+  cont + "\'.");
  return true;
  }
  
 // Reference problems are checked before the input, so a malformed date there yields the reference
 // error text.
 try{if(false == checkStichtag(obj))
  {
  logger.debug(strStichtag + " rejected");
  m_errtext = "Die Datumsangabe im Referenzfeld: '" + m_params + "ist fehlerhaft.";
  return false;
  }
 }
 catch(JfpExceptionFieldNotFound ex)
  {
  logger.debug("Ignoring Problem: reference field could not be found. Probably Focus timing Error");
  // A missing reference field accepts the input without checking the input's own syntax or
  // existence.
  return true;
  }
  
 if(false == isDateSyntacticallyValid(cont))
  {
  logger.debug("returning false as content is isDateSyntacticallyINValid ");
  m_errtext = strStandardErrTextIfDateIsSyntacticallyInvalid;
  return false;
  }

 JfpDate aDatum = getDatum(cont);
 if(false == isDateExisting(aDatum))
  {
  m_errtext = "Dieses Datum existiert nicht.";
  return false;
  }

 // Re-read untrimmed only to quote the reference in the error text; the comparison uses
 // derStichtag.
 MessageName m = new MessageName(m_params,Message.GETVALUE,0,obj.getForm());
 strStichtag = m.msg.spar1;
 GregorianCalendar InputDate = getInputDate(aDatum);
 // after(null) is false, so an empty reference lets any existing date pass. An input equal to the
 // reference is not after it and passes as well.
 if(InputDate.after(derStichtag))
  {
  m_errtext = "Dieses Datum liegt nach dem Stichtag, es sollte aber vor dem Stichtag (incl. '" + strStichtag + "') liegen.";
  return false;
  }
 logger.debug("returning true as content: " + cont + " is later than: "  + strStichtag + ".");
 return true;
 }
}
