package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.api.CharFilterHook;
import de.belterix.jfp.validation.api.CharMappingHook;
import de.belterix.jfp.validation.api.DateInputHook;
import de.belterix.jfp.validation.api.FormatHook;
import de.belterix.jfp.validation.api.ValidateHook;

import java.util.GregorianCalendar;

/**
 * Accepts only dates up to and including today. Empty input passes.
 */
class PastDateValidator extends DatePickerValidator
       implements CharMappingHook, CharFilterHook, ValidateHook, FormatHook, DateInputHook
{

   public boolean validate(String _value, JfpObject form)
   {
      _value = _value.trim();
		
      if(0==_value.length())
   	return true;//Do not validate empty strings!!!

      GregorianCalendar tmpRef;
     
      if(false==isValidDateOrEmpty(_value))
      {
        message= DATE_FORMAT_HINT;
        return false; 
      }
      ParsedDate date= parseDate( _value);
      if(false==isValidDate( date))
      {
         message="Dieses Datum existiert nicht.";
         return false; 
      }

      tmpRef= toCalendar( date); 

      GregorianCalendar heute = new GregorianCalendar();

      // Day and month are not zero-padded, so day 5 of month 3 gives " 5.3." followed by the year,
      // with a leading space.
      String heuteMitText= " "+heute.get(GregorianCalendar.DATE)+"."
                             + (heute.get(GregorianCalendar.MONTH)+1)+"."
                             + heute.get(GregorianCalendar.YEAR);

      // Compares against the current instant, not midnight. Today passes only if the time
      // toCalendar sets is not later than now.
      if(tmpRef.after(heute))
      {		
         // no future dates allowed.
         message="Dieses Datum liegt in der Zukunft, es sollte aber in"
               + " der Vergangenheit (incl. heute: '"+heuteMitText
               + "') liegen.";
         return false;
      }
      
      return true;
   };
}
