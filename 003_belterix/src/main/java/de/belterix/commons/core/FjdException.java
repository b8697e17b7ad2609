package de.belterix.commons.core;

public class FjdException
   extends RuntimeException
{
    public Throwable   cause = null;

   public static Logger logger =
      Logger.getLogger("FjdException");

   /**
    * @param message the detail message
    */
   public FjdException(String message)
   {
      super(message);
      // Logged on construction, so every instance is logged even if it is caught later.
      logger.error(this);
   }

   /**
    * @param e the cause, whose message becomes the detail message
    */
   public FjdException(Throwable e)
   {
      // e must not be null.
      super(e.getMessage(), e);
        cause = e;
      logger.error(this);
   }

   public FjdException(String message, Throwable e)
   {
      super(message, e);
        cause = e;
      logger.error(this);
   }
}
