package de.belterix.util;

/**
 * Runtime exception that logs itself when created.
 */
public class FjdException extends RuntimeException {

    /**
     * Holds the wrapped exception. The constructors also set it as Throwable's own cause, so
     * getCause() returns it.
     */
    public Throwable cause = null;
    public static DebugLog log = DebugLog.create("FjdException");

    public FjdException(
            String message) {
        super(message);
        // Logs on construction, so an instance is logged even if it is never thrown.
        FjdException.log.logException(this);
    }

    public FjdException(
            final Throwable e) {
        // A null e throws NullPointerException.
        super(e.getMessage(), e);
        this.cause = e;
        FjdException.log.logException(this);
    }

    public FjdException(
            final String message,
            final Throwable e) {
        super(message, e);
        this.cause = e;
        FjdException.log.logException(this);
    }
}
// eof
