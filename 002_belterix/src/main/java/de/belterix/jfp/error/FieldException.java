package de.belterix.jfp.error;

/**
 * Problem mit einem Formularfeld
 */
public class FieldException extends BaseFormException {
    /**
     * Public wrapper; the message is passed unchanged to the checked base exception.
     */
    public FieldException(String pMessage) {
        super(pMessage);
    }
}
