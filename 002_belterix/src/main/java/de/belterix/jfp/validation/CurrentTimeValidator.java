/*
 * Supplies the current local time as the default for an empty field, formatted HH:MM with both
 * parts zero-padded, so 9:05 gives "09:05". Any non-empty content is returned as it is.
 */
package de.belterix.jfp.validation;

import de.belterix.support.DecimalFormatter;
import de.belterix.util.DebugLog;

import java.util.Calendar;
import java.util.GregorianCalendar;

class CurrentTimeValidator extends TimeBaseValidator implements
        de.belterix.jfp.validation.api.DefaultValueProvider
{
    static DebugLog log = DebugLog.create("ValidatorUhrzeitDesSystems");

    @Override
    public String fillDefault(String cont)
    {
      if (cont.length() != 0) {
          return (cont);
        }
      String strRetVal = "";
      Calendar cal = new GregorianCalendar();
      // bei nicht vorhandensein von text wird die aktuelle uhrzeit eingetragen
      strRetVal = DecimalFormatter.zeroPad(cal.get(Calendar.HOUR_OF_DAY), 2, '0') + ":" + DecimalFormatter.zeroPad(cal.get(Calendar.MINUTE), 2, '0');
      return strRetVal;
    }
}
