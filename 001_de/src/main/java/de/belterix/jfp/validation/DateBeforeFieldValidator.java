/*
 * Accepts a date only if it is not later than the date held in another form field, whose name is
 * the configured parameter. setValue stores the trimmed field name in params; check trims its
 * input, lets an empty entry pass, then calls loadReferenceDate, which reads the named field
 * through a GETVALUE message and leaves the parsed result in the shared refDate field. check then
 * validates its own input with the same inherited date routines and compares it against refDate,
 * so loadReferenceDate must run first in each call or a stale refDate would be compared.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.Checker;

import java.util.GregorianCalendar;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;

class DateBeforeFieldValidator extends DatePickerValidator
implements Checker {
   static de.belterix.util2.Reporter log = de.belterix.util2.Reporter.create("ValidatorDatumKleinerAlsFeld");

   GregorianCalendar refDate = null;
   
   String s_refValue;

   public DateBeforeFieldValidator()
   {
   }

   public boolean setValue(String p)
   {
      super.setValue(p);
      log.debug("setparams: "+p);
      params=p;
      params = params.trim();
      if (params.length()<=0)
      {
         return false;
      }
      return true;
   }

   public boolean loadReferenceDate(ObjectGenobj vo)
   throws  de.belterix.jfp.exceptions.LookupException
   {
      boolean rv = false;

      String tmpString = null;

      de.belterix.jfp.message.MessageName ca = null;

      ca = new de.belterix.jfp.message.MessageName(params,
            Message.GETVALUE,
            0,
            vo.getForm());
      // A failed lookup is signalled by a LookupException rather than by false, so check can tell
      // a missing field, which it accepts, from a malformed reference date, which it rejects.
      if (false==ca.msg.retval) 
      {
         log.debug("reference field:'"+params+
            "' could not be found."
            );
         throw new de.belterix.jfp.exceptions.LookupException(
            "reference field:'"+params+
            "' could not be found."
            );
      }

      tmpString = ca.msg.spar1;

      log.debug("content of '"+this.params+"' is: "+tmpString);

      tmpString = tmpString.trim();

      if (0 == tmpString.length())
      {
         log.debug("Das Referenzfeld:'"+params+"' is empty");
         // refDate is cleared here, and Calendar.after(null) is
         // false, so validate accepts the date.
         refDate = null;
         rv = true;
         return rv;
      }

      // A reference value that fails the inherited syntax or existence check returns false with
      // refDate left as it was; check turns that into an error message.
      if (false == this.isValidDateOrEmpty(tmpString))
      {
         log.debug("Stichtag: "+tmpString+" is invalid");
         return false;
      }

      DateParts ud = parseDate(tmpString);

      if (false == this.isValidDate(ud))
      {
         log.debug("Stichtag: "+tmpString+" not existing");
         return false;
      }

      refDate = toCalendar(ud);

      return true;
   }

   public boolean check(String tmpString, 
         ObjectGenobj vo) {
      
      boolean rv = true;

      tmpString = tmpString.trim();

      // first check: empty fields are allowed, as the date-picker-object allows
      // to clear a field ...
      if (0 == tmpString.length())
      {
         log.debug("returning "+rv+" as content is: '" + tmpString + "'.");
         return true;
      }

      // try to load the reference-date. If not found ..then ignore validation here
      try {
         if (false == this.loadReferenceDate(vo))
         {
            log.debug(this.s_refValue+" rejected");
            errorMessage = "Die Datumsangabe im Referenzfeld: '"+params+"ist fehlerhaft.";
            return false;
         }
      } catch (de.belterix.jfp.exceptions.LookupException jle) {
         // the reference field could not be found: no error here
         rv = false;
         log.debug("Ignoring Problem: reference field could not be found. Probably Focus timing Error");
         // rv ends as true, so a missing reference field never blocks the input.
         rv = true;
         return rv;
      }

      if (false == this.isValidDateOrEmpty(tmpString))
      {
         // no accepted date ...
         log.debug("returning false as content is isDateSyntacticallyINValid ");
         errorMessage = DATE_FORMAT_HINT;
         return false;
      }

      DateParts ud = parseDate(tmpString);

      if (false == this.isValidDate(ud))
      {
         errorMessage = "Dieses Datum existiert nicht.";
         return false;
      }

      // now compare the date with the reference date:
      de.belterix.jfp.message.MessageName ca = new de.belterix.jfp.message.MessageName(params,
            Message.GETVALUE,
            0,
            vo.getForm());

      // This second lookup only fetches the raw reference text for the error message; the
      // comparison itself uses refDate from loadReferenceDate.
      this.s_refValue = ca.msg.spar1;

      GregorianCalendar cc = toCalendar(ud);
      // after is strict, so a date equal to the reference date passes: with a reference of March
      // 15, an input of March 15 is accepted and March 16 rejected.
      if (cc.after(refDate))
      {
         errorMessage = 
            "Dieses Datum liegt nach dem Stichtag, es sollte aber vor dem Stichtag (incl. '"+s_refValue+"') liegen.";
         return false;
      }

      log.debug("returning true as content: "+
            tmpString+" is later than: "+s_refValue+"."
            );

      return true;
   }
}
