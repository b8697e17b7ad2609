package de.belterix.jfp.exceptions;

/**
   <p>
   flags Problems and Errors in Configs
 */
public class ConfigException extends JfpException
{
  public ConfigException(String message)
    {
      super(message);
    }
}
