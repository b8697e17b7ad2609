/*
 * Holds a name and a double fixed at creation, and answers every evaluation with that value,
 * ignoring the context.
 */
package de.belterix.expr.impl;

import de.belterix.expr.EvalContext;
import de.belterix.expr.Expression;
import de.belterix.expr.Variable;

/**
 * A named variable with a fixed double value, such as PI.
 */
public final class Constant implements Variable {

	private final String name;
	private final double value;

	private Constant(String name, double value) {
		this.name = name;
		this.value = value;
	}

	public static Constant create(String name, double value) { return new Constant(name, value); }

	public String getName() { return name; }
	/**
	 * Reported as DOUBLE even for a whole value, so a parsed sum with it uses double arithmetic;
	 * evaluateInt truncates, so 2.9 gives 2.
	 */
	public int getType() { return Expression.DOUBLE; }
	public boolean evaluateBoolean(EvalContext context) { return Expression.toBoolean(value); }
	public int evaluateInt(EvalContext context) { return Expression.toInt(value); }
	public double evaluateDouble(EvalContext context) { return value; }
}
