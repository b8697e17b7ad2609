/*
 * Gives formula functions a fixed name, result type and argument-type list. The two nested bases
 * fill that list with one repeated type. The parser and the registry tell the kinds apart with
 * instanceof checks, to find a call's result type and to choose an overload.
 */
package de.belterix.expr.impl;

import de.belterix.expr.EvalContext;
import de.belterix.expr.EvaluationException;
import de.belterix.expr.Expression;
import de.belterix.expr.FormulaFunction;

/**
 * Base of the functions a FunctionRegistry holds: name, result type and the type of each argument.
 */
public abstract class Function implements FormulaFunction {

	private final String name;
	private final int type;
	private final int[] argTypes;

	protected Function(String name, int type, int nargs, int[] argTypes) {
		this.name = name;
		this.type = type;
		this.argTypes = argTypes;
	}

	public String getName() { return name; }
	public int getType() { return type; }
	/**
	 * Min and max are both the length of argTypes, so each function takes exactly that many
	 * arguments.
	 */
	public int getMinArgs() { return argTypes.length; }
	public int getMaxArgs() { return argTypes.length; }
	/**
	 * Returns the stored array itself, so a caller that changes it changes this function's
	 * argument types.
	 */
	public int[] getArgTypes() { return argTypes; }

	public boolean evaluateBoolean(EvalContext context, Expression[] params) throws EvaluationException {
		return Expression.toBoolean(evaluateDouble(context, params));
	}

	public int evaluateInt(EvalContext context, Expression[] params) throws EvaluationException {
		return Expression.toInt(evaluateDouble(context, params));
	}

	/**
	 * Builds the argument-type list; for example, sameTypes(INT, 2) gives {1, 1}.
	 */
	private static int[] sameTypes(int type, int nargs) {
		int[] types = new int[nargs];
		java.util.Arrays.fill(types, type);
		return types;
	}

	/** A function of double arguments with a double result. */
	public abstract static class DoubleFunction extends Function {
		public DoubleFunction(String name, int nargs) {
			super(name, Expression.DOUBLE, nargs, sameTypes(Expression.DOUBLE, nargs));
		}
	}

	/** A function of int arguments with an int result. */
	public abstract static class IntFunction extends Function {
		public IntFunction(String name, int nargs) {
			super(name, Expression.INT, nargs, sameTypes(Expression.INT, nargs));
		}
		/**
		 * Widens the int result to double, so subclasses supply only evaluateInt.
		 */
		public double evaluateDouble(EvalContext context, Expression[] params) throws EvaluationException {
			return evaluateInt(context, params);
		}
		public abstract int evaluateInt(EvalContext context, Expression[] params) throws EvaluationException;
	}
}
