/*
 * General form error: a checked exception holding just a message.
 */
package de.belterix.jfp.error;

/**
 * Allgemeine Formularfehler
 */
public class FormException extends BaseFormException {
    public FormException(String pMessage) {
        super(pMessage);
    }
}
