/*
 * Accepts a blank field or an existing date, and rejects a date that lies after the current date
 * and time moved back by one day. The bound is taken from the system clock on each checkValidity
 * call.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharReplacement;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceMouseEvent;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;

import java.util.Calendar;
import java.util.GregorianCalendar;

class ValidatorDatumVergangenheitBisGestern
  extends ValidatorDatum
  implements  ValidatorInterfaceCharReplacement,
              ValidatorInterfaceCharRefusal,
              ValidatorInterfaceCheckValidity,
              ValidatorInterfacePostformat,
              ValidatorInterfaceMouseEvent
              
 {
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
   // Holds the current date and time; it becomes yesterday only after the add below.
   GregorianCalendar yesterday = new GregorianCalendar();
   // Built before the subtraction, so it shows today's date in the message. MONTH is zero-based,
   // hence the +1, and no zero padding is applied: day 7 of month index 2 gives " 7.3." followed
   // by the year.
   String strHeute = " " + yesterday.get(Calendar.DATE) + "." + (yesterday.get(Calendar.MONTH)+1) + "." + (yesterday.get(Calendar.YEAR));
   // add keeps the time of day, so the bound is this same instant one day earlier.
   yesterday.add(Calendar.DATE,-1);
   if(InputDate.after(yesterday))
    {
    m_errtext = "Dieses Datum liegt nicht in der Vergangenheit, es sollte aber in der Vergangenheit (excl. heute: '" + strHeute + "') liegen.";
    return false;
    }
   return true;
   }
  }
