/*
 * Shows the objects listed in params, separated by commas, while the field has content, and hides
 * them while it is empty. Three hooks all lead to showOrHideObjects: string validation, field
 * change, and value validation with a component. For each non-empty name it sends the chosen
 * message once as MessageName and once as MessageNameGlobal to the form.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.FieldValidatorHook;
import de.belterix.jfp.callback.StringValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.jfp.callback.ValueValidatorHook;
import de.belterix.util2.AppUtils;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.util2.Reporter;
import de.belterix.util.Util;

import javax.swing.JComponent;

class ShowOnFilledValidator extends ValidatorBase
   implements StringValidatorHook, FieldValidatorHook, ValueValidatorHook {
   private static Reporter LOG = Reporter.create("ShowOnFilled");

   public String validate( String value, ObjectGenobj form)
   {
       showOrHideObjects( value, form);
       return value;
   }

   public void onFieldChanged( String value, ObjectGenobj form)
   {
       showOrHideObjects( value, form);
   }
   
   
   public void validate( String value, ObjectGenobj form, JComponent parent, JfpAWTContainer modal)
   {
       showOrHideObjects( value, form);
   }

   
   public void showOrHideObjects(String value, ObjectGenobj form)
   {
      int index= 0;
      String param= null;

      // attribute 12 for a filled field, 13 for an empty one
      int attributeId= Message.HIDE;
      // The value is not trimmed, so a value of only spaces counts as filled and shows the
      // objects.
      if(value.length()>0)
          attributeId= Message.SHOW;
      
      // apply the attribute to all the objects listed in param
      while((param = AppUtils.fieldAt(this.params, index, ","))!=null)
      {
    	  // Empty entries are skipped, and the loop ends when fieldAt returns null.
    	  if(0<param.length()) 
    	  {
    		  new MessageName(param, attributeId, 0, form.getForm());
    		  new MessageNameGlobal(param, attributeId, 0, form.getForm());
    	  }

    	  index++;
      }
   }

}
