/*
 * Accepts a date only if it is not earlier than the date in another field, whose name is the
 * parameter. setValue stores the trimmed field name in params. check trims its own value, reads
 * the reference date through captureReferenceDate, then checks its own date for format and
 * existence and compares the two calendars. The referenceDate and referenceValue fields hold
 * values from the latest check.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.Checker;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.util2.Reporter;

import java.util.GregorianCalendar;

class DateAfterReferenceValidator extends DatePickerValidator
       implements Checker {
   static Reporter LOG = Reporter.create(
                  "ValidatorDatumGroesserAlsFeld");

   /**
    * Null when the reference field is empty. Calendar.before(null) returns false, so in that case
    * every valid date is accepted.
    */
   GregorianCalendar referenceDate = null;
   String            referenceValue= null;

   /**
    * Rejects a blank parameter, because params is later used as a field name.
    */
   public boolean setValue(String p)
   {
      super.setValue(p);
      LOG.debug("setParams: "+p);

      params = p;

      params = params.trim();

      if(0 >= params.length())
         return false;
			
		return true;	
   }



   /**
    * Stores the date of the reference field in referenceDate. An empty reference field returns
    * true and clears referenceDate. A malformed or nonexistent date returns false.
    */
   public boolean captureReferenceDate(ObjectGenobj f)
   {
      String        _value = null;
      MessageName  connection;

      connection= new MessageName(params,
                                    Message.GETVALUE,
                                    0,
                                    f.getForm());
      _value= connection.msg.spar1;
      LOG.debug("content of '"+params+"' is: "+_value);

      _value = _value.trim();

      // An empty reference field is not an error. It clears referenceDate so that no lower limit
      // applies.
      if(0==_value.length())
        {
         LOG.debug("Das Referenzfeld:'"+params+"' is empty");
         referenceDate= null;
         return true;
        }

      if(false==isValidDateOrEmpty(_value))
        {
			LOG.debug("Stichtag: "+_value+" is invalid");
			return false;
        }

      DateParts date= parseDate(_value);
      if(false==isValidDate( date))
        {
         LOG.debug("Stichtag: "+_value+" not existing");
         return false;
        }

      referenceDate= toCalendar(date);

      return true;
   }



   /**
    * An empty value passes before the reference field is read, so a broken reference field only
    * matters once this field is filled in.
    */
   public boolean check(String _value, ObjectGenobj _formular)
   {
     LOG.debug("validate("+_value+")");

     _value = _value.trim();
		
     if(0==_value.length())
       return true;//Do not validate empty strings!!!
			
     // read the date of the reference field
     if(false==captureReferenceDate(_formular))
		{
        LOG.debug(referenceValue+" rejected");
        errorMessage ="Die Datumsangabe im Referenzfeld: '"+params+
             "ist fehlerhaft.";
        return false;
		}	
			
     // check this date
     if(false==isValidDateOrEmpty(_value))
       {
			  errorMessage =DATE_FORMAT_HINT;
        return false;
		  }
			
     DateParts date= parseDate(_value);
     if(false==isValidDate( date))
       {		
			  errorMessage ="Dieses Datum existiert nicht.";
        return false;
		  }

     // get reference value for the message
     MessageName r=
        new MessageName(params,
                               Message.GETVALUE,
                               0,
                               _formular.getForm());

       // The reference field is read again, untrimmed, only to put its text into the error
       // message.
       referenceValue= r.msg.spar1;

     // before is strict, so a date equal to the reference date is accepted.
     if(toCalendar(date).before(referenceDate))
       {		
         // dates before the reference date are not allowed.
         errorMessage ="Dieses Datum liegt vor dem "+referenceValue+
         	", es sollte aber danach (incl. '"+referenceValue+
            "') liegen.";
         return false;
		}

     return true;
   }

}
