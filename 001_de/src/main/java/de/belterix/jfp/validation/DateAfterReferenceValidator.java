package de.belterix.jfp.validation;

import de.belterix.jfp.callback.CallbackConnection;
import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.api.CharFilterHook;
import de.belterix.jfp.validation.api.CharMappingHook;
import de.belterix.jfp.validation.api.DateInputHook;
import de.belterix.jfp.validation.api.FormatHook;
import de.belterix.jfp.validation.api.ValidateHook;
import de.belterix.util2.Reporter;

import java.util.GregorianCalendar;

/**
 * Accepts only dates on or after the date in the field named by params. An empty value passes.
 */
class DateAfterReferenceValidator extends DatePickerValidator
       implements CharMappingHook, CharFilterHook, ValidateHook, FormatHook, DateInputHook
{
   static Reporter LOG = Reporter.create(
                  "ValidatorDatumGroesserAlsFeld");

   GregorianCalendar referenceDate = null;
   String            referenceValue= null;

   /**
    * params holds the reference field name, stored trimmed. A blank name makes this return false.
    */
   public boolean setParams(String p)
   {
      super.setParams(p);
      LOG.debug("setParams: "+p);

      params = p;

      params = params.trim();

      if(0 >= params.length())
         return false;
			
		return true;	
   }



   /**
    * Stores the date of the reference field in referenceDate. An empty reference field returns
    * true and leaves referenceDate as it was. A malformed or nonexistent date returns false.
    */
   public boolean captureReferenceDate(JfpObject f)
   {
      String        _value = null;
      CallbackConnection  connection;

      connection= new CallbackConnection(params,
                                    6,
                                    0,
                                    f.getContext());
      _value= connection.result.text;
      LOG.debug("content of '"+params+"' is: "+_value);

      _value = _value.trim();

      if(0==_value.length())
        {
         LOG.debug("Das Referenzfeld:'"+params+"' is empty");
         return true;
        }

      if(false==isValidDateOrEmpty(_value))
        {
			LOG.debug("Stichtag: "+_value+" is invalid");
			return false;
        }

      ParsedDate date= parseDate(_value);
      if(false==isValidDate( date))
        {
         LOG.debug("Stichtag: "+_value+" not existing");
         return false;
        }

      referenceDate= toCalendar(date);

      return true;
   }



   /**
    * The reference field is checked before this value, so a bad reference is reported even when
    * this value is also malformed.
    */
   public boolean validate(String _value, JfpObject _formular)
   {
     LOG.debug("validate("+_value+")");

     _value = _value.trim();
		
     if(0==_value.length())
       return true;//Do not validate empty strings!!!
			
     // read the date of the reference field
     if(false==captureReferenceDate(_formular))
		{
        LOG.debug(referenceValue+" rejected");
        message="Die Datumsangabe im Referenzfeld: '"+params+
             "ist fehlerhaft.";
        return false;
		}	
			
     // check this date
     if(false==isValidDateOrEmpty(_value))
       {
			  message=DATE_FORMAT_HINT;
        return false;
		  }
			
     ParsedDate date= parseDate(_value);
     if(false==isValidDate( date))
       {		
			  message="Dieses Datum existiert nicht.";
        return false;
		  }

     // get reference value for the message
     CallbackConnection r=
        new CallbackConnection(params,
                               6,
                               0,
                               _formular.getContext());

       // The raw text of the reference field is kept only for the message below.
       referenceValue= r.result.text;

     // An equal date is not before the reference, so the reference day itself passes.
     if(toCalendar(date).before(referenceDate))
       {		
         // dates before the reference date are not allowed.
         message="Dieses Datum liegt vor dem "+referenceValue+
         	", es sollte aber danach (incl. '"+referenceValue+
            "') liegen.";
         return false;
		}

     return true;
   }

}
