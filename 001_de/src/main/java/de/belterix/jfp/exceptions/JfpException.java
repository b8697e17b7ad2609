package de.belterix.jfp.exceptions;

/**
   <p>
   The Basic Ancestor for all Exceptions. Derived from Exception.
 */
public class JfpException extends Exception
{
  JfpException(String message)
    {
      super(message);
    }
}
