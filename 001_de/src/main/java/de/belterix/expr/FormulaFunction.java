/*
 * Contract for a named function looked up from a symbol table. It reports its allowed argument
 * count range and argument types, and computes a boolean, int or double result from argument
 * Expressions and a context.
 */
package de.belterix.expr;

public interface FormulaFunction {
    public String getName();
    public int getMinArgs();
    public int getMaxArgs();
    public int[] getArgTypes();
    public boolean evaluateBoolean(EvalContext context, Expression[] params) throws EvaluationException;
    public int evaluateInt(EvalContext context, Expression[] params) throws EvaluationException;
    public double evaluateDouble(EvalContext context, Expression[] params) throws EvaluationException;
}
