/*
 * Maps input to lower case in every method it implements: single characters through
 * Character.toLowerCase, whole strings through String.toLowerCase, which uses the default locale.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharReplacement;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePreformat;

/**
 * Permits only lowercase input.
 * <p>
 * Majuscules are converted to minuscules.
 */
class WithLowercase extends ValidatorBaseclass implements
    ValidatorInterfaceCharReplacement, ValidatorInterfacePreformat,
    ValidatorInterfacePostformat
{

  public char charReplacement( char c)
  {
    // Characters with no lowercase form, such as digits or '-', are returned unchanged.
    return Character.toLowerCase(c);
  }

  public String preformat( String cont )
  {
    return cont.toLowerCase();
  }

  public String postformat( String cont )
  {
    return cont.toLowerCase();
  }

}
