/*
 * Maps input to upper case in every method it implements: single characters through
 * Character.toUpperCase, whole strings through String.toUpperCase in the default locale.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharReplacement;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePreformat;

/**
 * Permits only uppercase input.
 * <p>
 * Minuscules are converted to majuscules automagically.
 */
class WithUppercase extends ValidatorBaseclass implements
    ValidatorInterfaceCharReplacement, ValidatorInterfacePreformat,
    ValidatorInterfacePostformat
{

  public char charReplacement( char c)
  {
    // Returns exactly one char, so 'ß' stays 'ß' here, while the string methods below turn "ß"
    // into "SS".
    return Character.toUpperCase(c);
  }

  public String preformat( String cont )
  {
    return cont.toUpperCase();
  }

  public String postformat( String cont )
  {
    return cont.toUpperCase();
  }
}
