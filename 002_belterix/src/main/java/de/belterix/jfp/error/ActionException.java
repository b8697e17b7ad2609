/*
 * Checked form exception that carries only a message, passed unchanged to BaseFormException.
 */
package de.belterix.jfp.error;

public class ActionException extends BaseFormException {
    public ActionException(String pMessage) {
        super(pMessage);
    }
}
