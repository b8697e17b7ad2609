package de.belterix.expr;

/**
 * Represents a <code>Variable</code> expression which can be evaluated.
 */
public interface Variable {

    String getName();
    
    /**
     * Decides which of the evaluate methods below is the natural one for this variable.
     */
    int getType();
    
    boolean evaluateBoolean(EvalContext context) throws EvaluationException;

    int evaluateInt(EvalContext context) throws EvaluationException;

    double evaluateDouble(EvalContext context) throws EvaluationException;
}
