/*
 * Limits a field to the ASCII digits 0 to 9. matches does this for each keystroke and lets
 * backspace through. check does it for the whole value and reports the first character it rejects.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.CharMatcher;
import de.belterix.jfp.callback.Checker;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.objects.ObjectGenobj;

class DigitsOnlyValidator extends ValidatorBase
       implements CharMatcher, Checker {

   public boolean matches(char c,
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
    * An empty string passes. For "12a4", the message names 'a'.
    */
   public boolean check(String s, ObjectGenobj form)
   {
      int i;
      char c;
		
      for(i=0; i<s.length(); i++)
   	 {
   		c= s.charAt(i);
   		if(c<'0' || c>'9')
   		  {
   			errorMessage ="Bitte nur Ziffern eingeben. Das Zeichen '"+c
   					  +"' kann nicht verwertet werden.";
               return false;
   		  }
   	 }
		
      return true;
   }
	

}
