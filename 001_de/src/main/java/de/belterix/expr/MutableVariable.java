package de.belterix.expr;

/**
 * A <code>Variable</code> whose value may be changed.
 */
public interface MutableVariable extends Variable {
    
    /**
     * One setter for each value type. The context says where the value is stored.
     */
    void set(EvalContext context, boolean value);

    void set(EvalContext context, int value);

    void set(EvalContext context, double value);
}
