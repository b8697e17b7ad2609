package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.hooks.AttributeValidatorHook;
import de.belterix.jfp.validation.hooks.ValidatorBase;

class StaticContentFetcher extends ValidatorBase
implements AttributeValidatorHook
{
   static de.belterix.core.util.Log log = de.belterix.core.util.Log.create("BezieheStatischenInhalt");
   
   public boolean setParams(String p)
   {
      super.setParams(p);
      log.debug("setParams: "+p);
      params=p;
      if (p.length()<=0)
      {
         return false;
      }
      return true;
   }
   public String constructValue(String payload, JfpObject vo)
   {
      return this.fetchStaticContent(payload, vo);
   }
   
   /**
    * Only the first comma field of params names the variable. If the lookup fails, the payload is
    * returned unchanged.
    */
   protected String fetchStaticContent(String payload, JfpObject vo)
   {
      String rv = payload;
      
      // the first comma separated param names the variable:
      String fieldName = de.belterix.core.util.StringTool.fieldAt(params, 0, ",");
      
      de.belterix.jfp.messaging.CallbackConnection msg =
      new de.belterix.jfp.messaging.CallbackConnection(
         fieldName,
         6,
         0,
         vo.getForm());
      if (true==msg.m_rv.m_success) 
      {
         rv = msg.m_rv.m_value;
      }
      return(rv);
   }
}
