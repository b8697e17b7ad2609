/*
 * Shows or hides the objects listed in params, separated by commas, according to a checkbox state.
 * The boolean hook receives the state directly. The string hook reads it back from the field
 * through a GETVALUE message. Both hooks send SHOW or HIDE for each non-empty name, once as
 * MessageName and once as MessageNameGlobal, to the same form.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.BooleanValidatorHook;
import de.belterix.jfp.callback.StringValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.util2.AppUtils;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.util.Util;

class ShowHideOnCheckedValidator extends ValidatorBase
   implements StringValidatorHook, BooleanValidatorHook {
   public String validate(String object, ObjectGenobj formobject)
   {
      // The checkbox state comes from bpar1 of the GETVALUE reply, not from the string value,
      // which is returned unchanged.
      boolean checked = new MessageName( formobject.getXmlName(), Message.GETVALUE, 0, formobject.getForm()).msg.bpar1;
      setObjectsVisible( checked, formobject);
      return object;
   }
	
   public void validate(boolean checked, ObjectGenobj formobject)
   {
      setObjectsVisible( checked, formobject);
   }

   public void setObjectsVisible( boolean visible, ObjectGenobj form)
   {
      int index = 0;
      String param = null;
		
      // apply the attribute to all the objects listed in param
      while((param = AppUtils.fieldAt(this.params, index, ","))!=null)
      {
   	  // Empty entries, as in "a,,b", are skipped, and the loop ends when fieldAt returns null.
   	  if(0<param.length())
   		 {
   		  // trigger the attribute change
   		  new MessageName( param, visible ? Message.SHOW : Message.HIDE , 0, form.getForm());
   		  new MessageNameGlobal( param, visible ? Message.SHOW : Message.HIDE , 0, form.getForm());
   		 }

   	  index++;
      }

      return;
   }
    
}
