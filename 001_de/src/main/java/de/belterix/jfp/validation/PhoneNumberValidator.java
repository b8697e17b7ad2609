/*
 * Accepts phone numbers made of digits only. Typing is limited to 10 digits unless special is
 * given. format removes spaces from the value. unquote inserts one space before the last seven
 * digits, so "0301234567" shows as "030 1234567".
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.CharMatcher;
import de.belterix.jfp.callback.Formatter;
import de.belterix.jfp.callback.Unquoter;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util.Util;

class PhoneNumberValidator extends ValidatorBase
   implements CharMatcher, Formatter, Unquoter {

   public boolean matches(char chr,
                             String value,
                             int offset,
                             String special)
   {
      //remove function
      if(chr == '\b')
        return true;

      if(chr>='0' && chr<='9')
        {
         //prevent overflow
         if (value.length() >= 10 && special==null)
           return false;

         //accept digits
         return true;
        }else
        {
         //refuse everything else
         return false;
        }
   }

  public String format(String f)
  {
    return Util.replaceAll(f," ","");
  }


  public String unquote(String f)
  {
  	String result=f;

	// Values of up to 7 characters are returned without a space.
	if(result.length()<=7)
	  return result;

  	result= f.substring(0,f.length()-7) + " "
  			+f.substring(f.length()-7,f.length());

  	return result;
  }
	

}
