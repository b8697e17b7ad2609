/*
 * Accepts an empty value or a valid date that is not after the current moment. The format and
 * existence checks run first, using the same messages as the date-picker base class, and only then
 * is the parsed date compared with a calendar created at call time.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.Checker;

import de.belterix.jfp.objects.ObjectGenobj;

import java.util.GregorianCalendar;

class PastDateValidator extends DatePickerValidator
       implements Checker {

   public boolean check(String _value, ObjectGenobj form)
   {
      _value = _value.trim();
		
      if(0==_value.length())
   	return true;//Do not validate empty strings!!!

      GregorianCalendar tmpRef;
     
      if(false==isValidDateOrEmpty(_value))
      {
        errorMessage = DATE_FORMAT_HINT;
        return false; 
      }
      DateParts date= parseDate( _value);
      if(false==isValidDate( date))
      {
         errorMessage ="Dieses Datum existiert nicht.";
         return false; 
      }

      tmpRef= toCalendar( date); 

      // The comparison uses the current date and time, not just today's date.
      GregorianCalendar heute = new GregorianCalendar();

      // The display text is not padded, so day 5 of month 3 shows as " 5.3." followed by the year.
      String heuteMitText= " "+heute.get(GregorianCalendar.DATE)+"."
                             + (heute.get(GregorianCalendar.MONTH)+1)+"."
                             + heute.get(GregorianCalendar.YEAR);

      if(tmpRef.after(heute))
      {		
         // no future dates allowed.
         errorMessage ="Dieses Datum liegt in der Zukunft, es sollte aber in"
               + " der Vergangenheit (incl. heute: '"+heuteMitText
               + "') liegen.";
         return false;
      }
      
      return true;
   };
}
