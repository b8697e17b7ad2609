package de.belterix.jfp.exceptions;

/**
   <p>
   flags Problems and Errors in Validation-Operations
 */
public class ValidationException extends JfpException
{
  public ValidationException(String message)
    {
      super(message);
    }

}
