package de.belterix.expr;

/**
 * A parsed expression that can be evaluated as boolean, int or double. getType tells which of
 * the three is its natural result.
 */
public abstract class Expression {

    public static final int BOOLEAN = 0;
    public static final int INT = 1;
    public static final int DOUBLE = 2;

    public abstract int getType();

    public abstract double evaluateDouble(EvalContext context) throws EvaluationException;

    public boolean evaluateBoolean(EvalContext context) throws EvaluationException {
        return toBoolean(evaluateDouble(context));
    }

    public int evaluateInt(EvalContext context) throws EvaluationException {
        return toInt(evaluateDouble(context));
    }

    public double evaluate(EvalContext context) throws EvaluationException {
        return evaluateDouble(context);
    }

    public boolean isBoolean() { return getType() == BOOLEAN; }

    public boolean isInt() { return getType() == INT; }

    public static boolean toBoolean(double value) { return value != 0.0; }

    public static int toInt(double value) { return (int) value; }
}
