package de.belterix.util2;

/**
 * <p>
 * Exception für diese Programmsuite
 * </p>
 * <hr/>
 */
public class FjdException extends RuntimeException
{
    /** Wrapped Cause */
    public Throwable cause = null;

    /** Reporter */
    public static Reporter logger = Reporter.create("FjdException");

    /**
     * Every constructor logs the new exception at once, so creating one logs it even if it is
     * never thrown.
     */
    public FjdException(String message)
    {
	super(message);
logger.logException(this);
    }

    public FjdException(Throwable cause)
    {
	// The cause is kept in the public field and passed to the superclass. The message is copied
	// from the cause.
	super(cause.getMessage(), cause);
	this.cause = cause;
logger.logException(this);
    }

    public FjdException(String message, Throwable cause)
    {
	super(message, cause);
	this.cause = cause;
logger.logException(this);
    }
}
