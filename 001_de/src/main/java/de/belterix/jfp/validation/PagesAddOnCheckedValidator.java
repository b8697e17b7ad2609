package de.belterix.jfp.validation;

import de.belterix.jfp.callback.ActionMessage;
import de.belterix.jfp.callback.CallbackConnection;
import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.api.AttributeValidatorHook;
import de.belterix.jfp.validation.api.BooleanValidatorHook;
import de.belterix.jfp.validation.api.ValidatorBase;
import de.belterix.util2.Reporter;
import de.belterix.util2.StringUtil;

/**
 * <dfn>The PagesAddOnCheckedValidator has a list of objects, separated by comma.
 *          When checked, a page is added for each object; when unchecked,
 *          the page containing the object is removed.</dfn>
 */
class PagesAddOnCheckedValidator extends ValidatorBase
   implements AttributeValidatorHook, BooleanValidatorHook
{
   static Reporter LOG= Reporter.create( PagesAddOnCheckedValidator.class.getName() );

   public void onChecked(boolean checked, JfpObject formobject)
   {
      applyCheckedState( checked, formobject);
   }
	
   /**
    * Returns the value unchanged. The form object arrives with each onChecked call instead.
    */
   public String bindForm(String object, JfpObject formobject)
   {
      return object;
   }


   /**
    * Walks the comma-separated params until fieldAt yields null, skipping empty entries as in
    * "a,,b". Checking sends one add request per name. Unchecking looks each name up and removes
    * one page, the one holding that object. Names not found in the form are logged.
    */
   public void applyCheckedState( boolean checked, JfpObject form)
   {
      int index= 0;
      String param= null;
		
      while((param = StringUtil.fieldAt(params, index, ","))!=null)
        {
   	  	 if(0<param.length()) 
   			    {
              if(checked)
                 new ActionMessage( 60, param, "", form.getContext());
              else
              {
                  CallbackConnection ccr = new CallbackConnection( param,
                          22, false, form.getContext());
                  
                  if(true==ccr.result.valid)
                      new ActionMessage( 61, ccr.result.objectId, 1, form.getContext() );
                  else
                   LOG.error("Da die Checkbox ausgeschaltet wurde m\u00fc\u00dfte die Seite auf der sich das Objekt '"
                            +param+"' befindet gel\u00f6scht werden. Im Formular ist aber kein Objekt mit dem Namen '"
                            +param+"'enthalten!" );
              }
            }

      	 index++;
      }
   }
}
