package de.belterix.jfp.exceptions;

import de.belterix.jfp.exception.JfpExceptionAccessDenied;

/**
   <p>
   flags Problems and Errors in Validation-Operations
 */
public class ValidationException extends JfpExceptionAccessDenied
{
  public ValidationException(String message)
    {
      super(message);
    }

}
