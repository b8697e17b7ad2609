package de.belterix.jfp.exceptions;

/**
   <p>
   flags Problems and Errors in Lookup-Operations
 */
public class LookupException extends JfpException
{
  
  public LookupException(String message) {
   super(message);
  }
}
