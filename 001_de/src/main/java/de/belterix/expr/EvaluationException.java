/*
 * Unchecked exception declared by the evaluate methods, with optional message.
 */
package de.belterix.expr;

public class EvaluationException extends RuntimeException {

    public EvaluationException() {
        super();
    }
    
    public EvaluationException(String message) {
        super(message);
    }
}
