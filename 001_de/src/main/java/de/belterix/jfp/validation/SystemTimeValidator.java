/*
 * Fills an empty time field with the current system time as HH:MM on a 24-hour clock. Any value
 * that is not empty is returned unchanged.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.StringConverter;

import de.belterix.util.Util;
import de.belterix.util2.Reporter;

import java.util.Calendar;
import java.util.GregorianCalendar;

class SystemTimeValidator extends TimeValidatorBase
       implements StringConverter {
   static Reporter LOG= Reporter.create("ValidatorUhrzeitDesSystems");

   public String convert(String _value)
   {
     if(0!=_value.length())
            return _value;

         String currentSystemTime="";
        Calendar cal= new GregorianCalendar();
        
        // Both parts are padded to two digits, so 9 hours and 5 minutes give "09:05".
        currentSystemTime= currentSystemTime
            +Util.padLeft(cal.get(Calendar.HOUR_OF_DAY), 2, '0')
            +":"+Util.padLeft(cal.get(Calendar.MINUTE), 2, '0');
        
        return currentSystemTime;
   }
}
