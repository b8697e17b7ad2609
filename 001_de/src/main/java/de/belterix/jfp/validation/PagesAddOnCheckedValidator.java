/*
 * Adds or removes pages when a checkbox changes. params lists object names separated by commas.
 * When checked, each name gets an ADD_PAGES_FROM_OBJECT_STATIC message. When unchecked, the page
 * holding each object is found with GETPAGE and removed. The string hook passes its value through
 * unchanged.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.AttributeValidatorHook;
import de.belterix.jfp.callback.BooleanValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.util2.AppUtils;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.util2.Reporter;
import de.belterix.util.Util;

/**
 * <dfn>The PagesAddOnCheckedValidator has a list of objects, separated by comma.
 *          When checked, a page is added for each object; when unchecked,
 *          the page containing the object is removed.</dfn>
 */
class PagesAddOnCheckedValidator extends ValidatorBase
   implements AttributeValidatorHook, BooleanValidatorHook {
   static Reporter LOG= Reporter.create( PagesAddOnCheckedValidator.class.getName() );

   public void validate(boolean checked, ObjectGenobj formobject)
   {
      applyCheckedState( checked, formobject);
   }
	
   /**
    * Only the boolean hook acts. The string value is returned as is.
    */
   public String validate(String object, ObjectGenobj formobject)
   {
      return object;
   }


   public void applyCheckedState( boolean checked, ObjectGenobj form)
   {
      int index= 0;
      String param= null;
		
      // The loop ends when fieldAt returns null. Empty entries, as in "a,,b", are skipped.
      while((param = AppUtils.fieldAt(params, index, ","))!=null)
        {
   	  	 if(0<param.length()) 
   			    {
              if(checked)
                 new MessageForm( Message.ADD_PAGES_FROM_OBJECT_STATIC, param, "", form.getForm());
              else
              {
                  MessageName ccr = new MessageName( param,
                          Message.GETPAGE, false, form.getForm());
                  
                  // retval marks that the object was found, and ipar1 carries its page index.
                  // Exactly one page, the one holding the object, is removed.
                  if(true==ccr.msg.retval)
                      new MessageForm( Message.REMOVE_PAGES, ccr.msg.ipar1, 1, form.getForm() );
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
