package de.belterix.jfp.error;

/**
 * Alles was jFormPlayer an Ausnahmen wirft sollte Untermenge von dieser Ausnahme sein.
 */

public class BaseFormException extends Exception {
    /**
     * Package-private and the only constructor, so only classes in de.belterix.jfp.error can extend
     * this exception.
     */
    BaseFormException(String strMsg) {
        super(strMsg);
    }
}
