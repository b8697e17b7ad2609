package de.belterix.jfp.validation;

import de.belterix.jfp.callback.AttributeEvent;
import de.belterix.jfp.callback.AttributeNotice;
import de.belterix.jfp.objects.DialogHost;
import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.api.FieldValidatorHook;
import de.belterix.jfp.validation.api.StringValidatorHook;
import de.belterix.jfp.validation.api.ValidatorBase;
import de.belterix.jfp.validation.api.ValueValidatorHook;
import de.belterix.util2.Reporter;
import de.belterix.util2.StringUtil;

import javax.swing.JComponent;

/**
 * Switches the objects named in params between two attributes depending on whether the field has
 * content. It runs on apply, on value change and on leaving the field.
 */
class ShowOnFilledValidator extends ValidatorBase
   implements StringValidatorHook, FieldValidatorHook, ValueValidatorHook
{
   private static Reporter LOG = Reporter.create("ShowOnFilled");

   public String applyValue( String value, JfpObject form)
   {
       showOrHideObjects( value, form);
       return value;
   }

   public void onValue( String value, JfpObject form)
   {
       showOrHideObjects( value, form);
   }
   
   
   public void onLeave( String value, JfpObject form, JComponent parent, DialogHost modal)
   {
       showOrHideObjects( value, form);
   }

   
   public void showOrHideObjects(String value, JfpObject form)
   {
      int index= 0;
      String param= null;

      // attribute 12 for a filled field, 13 for an empty one
      int attributeId= 13;
      // The value is not trimmed, so a field holding only spaces counts as filled.
      if(value.length()>0)
          attributeId= 12;
      
      // apply the attribute to all the objects listed in param
      while((param = StringUtil.fieldAt(this.params, index, ","))!=null)
      {
    	  if(0<param.length()) 
    	  {
    		  new AttributeEvent(param, attributeId, 0, form.getContext());
    		  new AttributeNotice(param, attributeId, 0, form.getContext());
    	  }

    	  index++;
      }
   }

}
