package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.api.CharFilterHook;
import de.belterix.jfp.validation.api.ValidateHook;
import de.belterix.jfp.validation.api.ValidatorBase;

class DigitsOnlyValidator extends ValidatorBase
       implements CharFilterHook, ValidateHook
{

   public boolean acceptChar(char c,
                               String value,
                               int offset,
                               String special)
   {
      //remove function
      if(c == '\b')
        return true;
		
      if(c>='0' && c<='9')
        return true;
      else
        return false;
   }

   /**
    * Stops at the first non-digit and names it in the message. The value is not trimmed, so a
    * space fails, while an empty value passes.
    */
   public boolean validate(String s, JfpObject form)
   {
      int i;
      char c;
		
      for(i=0; i<s.length(); i++)
   	 {
   		c= s.charAt(i);
   		if(c<'0' || c>'9')
   		  {
   			message="Bitte nur Ziffern eingeben. Das Zeichen '"+c
   					  +"' kann nicht verwertet werden.";
               return false;
   		  }
   	 }
		
      return true;
   }
	

}
