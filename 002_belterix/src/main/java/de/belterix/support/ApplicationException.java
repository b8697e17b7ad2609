/*
 * Checked exception that carries only a message, which it hands to the superclass constructor.
 */
package de.belterix.support;

public class ApplicationException extends java.lang.Exception
{
  public ApplicationException(String pMessage){super(pMessage);}
}
