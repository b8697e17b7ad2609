package de.belterix.jfp.validation;

import de.belterix.jfp.callback.AttributeEvent;
import de.belterix.jfp.callback.AttributeNotice;
import de.belterix.jfp.callback.FieldEvent;
import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.api.BooleanValidatorHook;
import de.belterix.jfp.validation.api.StringValidatorHook;
import de.belterix.jfp.validation.api.ValidatorBase;
import de.belterix.util2.StringUtil;

class ShowHideOnCheckedValidator extends ValidatorBase
   implements StringValidatorHook, BooleanValidatorHook
{
   /**
    * On apply, the checked state is read from the field itself rather than from the value
    * argument, which is returned unchanged.
    */
   public String applyValue(String object, JfpObject formobject)
   {
      boolean checked = new FieldEvent( formobject.getName(), 6, 0, formobject.getContext()).result.checked;
      setObjectsVisible( checked, formobject);
      return object;
   }
	
   public void onChecked(boolean checked, JfpObject formobject)
   {
      setObjectsVisible( checked, formobject);
   }

   /**
    * Visible maps to attribute 12 and hidden to 13, the same ids ShowOnFilledValidator uses for
    * filled and empty fields.
    */
   public void setObjectsVisible( boolean visible, JfpObject form)
   {
      int index = 0;
      String param = null;
		
      // apply the attribute to all the objects listed in param
      while((param = StringUtil.fieldAt(this.params, index, ","))!=null)
      {
   	  if(0<param.length())
   		 {
   		  // trigger the attribute change
   		  new AttributeEvent( param, visible ? 12 : 13 , 0, form.getContext());
   		  new AttributeNotice( param, visible ? 12 : 13 , 0, form.getContext());
   		 }

   	  index++;
      }

      return;
   }
    
}
