/*
 * Supplies the value of another form field: setValue stores the parameter string, and validate
 * looks up the field named by its first comma-separated part through a GETVALUE message; an empty
 * parameter is stored but reported as false.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.AttributeValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;

class StaticContentFetcher extends ValidatorBase
implements AttributeValidatorHook {
   static de.belterix.util2.Reporter log = de.belterix.util2.Reporter.create("BezieheStatischenInhalt");
   
   public boolean setValue(String p)
   {
      super.setValue(p);
      log.debug("setParams: "+p);
      params=p;
      if (p.length()<=0)
      {
         return false;
      }
      return true;
   }
   public String validate(String payload, ObjectGenobj vo)
   {
      return this.fetchStaticContent(payload, vo);
   }
   
   protected String fetchStaticContent(String payload, ObjectGenobj vo)
   {
      String rv = payload;
      
      // the first comma separated param names the variable:
      String fieldName = de.belterix.util2.AppUtils.fieldAt(params, 0, ",");
      
      de.belterix.jfp.message.MessageName msg =
      new de.belterix.jfp.message.MessageName(
         fieldName,
         Message.GETVALUE,
         0,
         vo.getForm());
      // If the lookup fails, the incoming payload is returned unchanged.
      if (true==msg.msg.retval) 
      {
         rv = msg.msg.spar1;
      }
      return(rv);
   }
}
