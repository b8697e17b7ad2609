package de.belterix.expr.impl;

import de.belterix.expr.EvalContext;
import de.belterix.expr.EvaluationException;
import de.belterix.expr.Expression;
import de.belterix.expr.MutableVariable;

/**
 * A user-defined function whose argument variables are bound to the call's values for the length
 * of one call and then restored.
 */
public final class FunctionCall extends Function {

	private final MutableVariable[] arguments;
	private final Expression body;


	public FunctionCall(String name, MutableVariable[] arguments, Expression body) {
		// The return type follows the body's type, and each argument slot records the type of its
		// variable.
		super(name, body.getType(), arguments.length, collectArities(arguments));

		this.arguments = arguments;
		this.body = body;
	}

	public boolean evaluateBoolean(EvalContext ctx, Expression[] args) throws EvaluationException {
		// A body that is not boolean is evaluated as a double and then converted.
		if (this.body.isBoolean()) {
			// The base is captured before pushing so the restore uses it even if the body runs
			// nested calls that push above it.
			int oldStackTop = stackTop;
			pushArguments(ctx, args, oldStackTop);
			try {
				return body.evaluateBoolean(ctx);
			} finally {
				popArguments(ctx, oldStackTop);
			}
		}
		else
			return Expression.toBoolean(evaluateDouble(ctx, args));
	}

	public int evaluateInt(EvalContext ctx, Expression[] args) throws EvaluationException {
		if (this.body.isInt()) {
			int oldStackTop = stackTop;
			pushArguments(ctx, args, oldStackTop);
			try {
				return body.evaluateInt(ctx);
			} finally {
				popArguments(ctx, oldStackTop);
			}
		}
		else
			return Expression.toInt(evaluateDouble(ctx, args));
	}

	public double evaluateDouble(EvalContext ctx, Expression[] args) {
		int oldStackTop = stackTop;
		pushArguments(ctx, args, oldStackTop);
		try {
			return body.evaluateDouble(ctx);
		} finally {
			popArguments(ctx, oldStackTop);
		}
	}


	private static int[] collectArities(MutableVariable[] arguments) {
		int[] arities = new int[arguments.length];
		for (int i = 0; i < arities.length; i++)
			arities[i] = arguments[i].getType();
		return arities;
	}



	//
	// The previous values of the argument variables are saved on a stack
	// shared by all function calls, so nested and recursive calls can
	// restore them afterwards.
	//

	private static int stackSize = 32;

	/**
	 * Capacity counts argument slots, not calls: with 32 slots, calls of a two-argument function
	 * can nest 16 deep.
	 */
	static private double[] stack;
	static { resetStack(); }
	static private int stackTop;


	public static int getStackSize() { return stackSize; }

	// replaces the stack with a new, empty one of the given size
	public static void setStackSize(int stackSize) {
		// Any values saved at that moment are discarded and stackTop goes back to 0.
		FunctionCall.stackSize = stackSize;
		FunctionCall.resetStack();
	}

	private static void resetStack() {
		stack = new double[stackSize];
		stackTop = 0;
	}

	// saves the current values of the argument variables and binds them to the evaluated call arguments
	private void pushArguments(EvalContext ctx, Expression[] args, int oldStackTop) {
		// Checked before anything is written, so on overflow no argument variable has been
		// rebound.
		if (stack.length < oldStackTop + arguments.length)
			throw new EvaluationException("stack overflow");

		double[] values = new double[arguments.length];
		for (int i = 0; i < arguments.length; i++)
			values[i] = args[i].evaluateDouble(ctx);

		for (int i = 0; i < arguments.length; i++) {
			// The old value is saved before the variable is overwritten with the call's value.
			stack[oldStackTop + i] = arguments[i].evaluateDouble(ctx);
			arguments[i].set(ctx, values[i]);
		}

		stackTop += arguments.length;
	}

	// restores the saved values of the argument variables
	private void popArguments(EvalContext ctx, int oldStackTop) {
		stackTop -= arguments.length;

		for (int i = 0; i < arguments.length; i++) {
			arguments[i].set(ctx, stack[oldStackTop + i]);
		}
	}
}
