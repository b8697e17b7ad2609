package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceConstruct;

import java.util.Calendar;

public class ValidatorDatumSystemDate
extends ValidatorBaseclass
implements ValidatorInterfaceConstruct
{
 static Logger logger = Logger.getLogger("ValidatorDatumSystemDate"); 
 /**
  * Today's date, formatted the same way as the other date validators format their dates.
  */
 public static String getCurrentSystemDateString() 
  { 
  return ValidatorDateBaseclass.getFormattedDateString(Calendar.getInstance());      
  }
  
  /**
   * Non-empty content is returned unchanged; only an empty field receives today's date.
   */
  public String construct(String cont)
   {
   // checks if the field is empty. if so, it fills in a formatted systemdate string into the field.
   if(cont.length() != 0) return cont;
   return getCurrentSystemDateString();
   }
}
