package de.belterix.jfp.validation;

import java.util.GregorianCalendar;

import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.hooks.CharacterHook;
import de.belterix.jfp.validation.hooks.FormatHook;
import de.belterix.jfp.validation.hooks.LengthHook;
import de.belterix.jfp.validation.hooks.ReferenceDateHook;
import de.belterix.jfp.validation.hooks.ValueHook;

/**
 * Accepts a date on or before the date in the field named by params. An empty or missing reference
 * field does not block the input.
 */
class DateBeforeFieldValidator extends DatePickerValidator
implements ReferenceDateHook, CharacterHook, LengthHook, FormatHook, ValueHook
{
   static de.belterix.core.util.Log log = de.belterix.core.util.Log.create("ValidatorDatumKleinerAlsFeld");

   GregorianCalendar refDate = null;
   
   String s_refValue;

   public DateBeforeFieldValidator()
   {
   }

   public boolean setParams(String p)
   {
      super.setParams(p);
      log.debug("setparams: "+p);
      params=p;
      params.trim();
      if (params.length()<=0)
      {
         return false;
      }
      return true;
   }

   /**
    * Throws LookupException when the field lookup fails. Returns false for an invalid reference
    * date and true for an empty or valid one.
    */
   public boolean loadReferenceDate(JfpObject vo)
   throws  de.belterix.jfp.exceptions.LookupException
   {
      boolean rv = false;

      String tmpString = null;

      de.belterix.jfp.messaging.CallbackConnection ca = null;

      ca = new de.belterix.jfp.messaging.CallbackConnection(params,
            6,
            0,
            vo.getForm());
      if (false==ca.m_rv.m_success) 
      {
         log.debug("reference field:'"+params+
            "' could not be found."
            );
         throw new de.belterix.jfp.exceptions.LookupException(
            "reference field:'"+params+
            "' could not be found."
            );
      }

      tmpString = ca.m_rv.m_value;

      log.debug("content of '"+this.params+"' is: "+tmpString);

      tmpString.trim();

      if (0 == tmpString.length())
      {
         log.debug("Das Referenzfeld:'"+params+"' is empty");
         // refDate is not set here. With no earlier value it is null, and Calendar.after(null) is
         // false, so validate accepts the date.
         rv = true;
         return rv;
      }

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

   public boolean validate(String tmpString, 
         JfpObject vo) {
      
      boolean rv = true;

      tmpString.trim();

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
      de.belterix.jfp.messaging.CallbackConnection ca = new de.belterix.jfp.messaging.CallbackConnection(params,
            6,
            0,
            vo.getForm());

      this.s_refValue = ca.m_rv.m_value;

      GregorianCalendar cc = toCalendar(ud);
      // Only a strictly later date is rejected, so the same day passes.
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
