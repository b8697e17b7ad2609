/*
 * Builds a function registry that holds the constants PI and E and a fixed set of numeric
 * functions. Each function is an anonymous Function subclass: its evaluate method first evaluates
 * the argument expressions in the given context, then applies a java.lang.Math call or a short
 * formula. Each function is declared with a name and an argument count. min, max, sign and abs are
 * each added twice under the same name and count: once as an IntFunction overriding evaluateInt,
 * and once as a DoubleFunction overriding evaluateDouble. All registration happens in the
 * constructor, with the constants first.
 */
package de.belterix.expr.impl;

import de.belterix.expr.EvalContext;
import de.belterix.expr.Expression;

public final class MathFunctions extends FunctionRegistry {

	/**
	 * Each new instance registers the full set again on itself.
	 */
	public MathFunctions() {
		registerConstants();
		registerFunctions();
	}


	private void registerConstants() {
		addConstant(Constant.create("PI", Math.PI));
		addConstant(Constant.create("E", Math.E));
	}

	private void registerFunctions() {

//
// Trigonometric Functions
//

		addFunction(new Function.DoubleFunction("sin", 1) {
			// This and the other trigonometric functions take radians, as Math.sin does, so
			// degrees must be converted with rad() first.
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.sin(args[0].evaluateDouble(ctx));
			}
		});
		addFunction(new Function.DoubleFunction("cos", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.cos(args[0].evaluateDouble(ctx));
			}
		});
		addFunction(new Function.DoubleFunction("tan", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.tan(args[0].evaluateDouble(ctx));
			}
		});
		addFunction(new Function.DoubleFunction("asin", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.asin(args[0].evaluateDouble(ctx));
			}
		});
		addFunction(new Function.DoubleFunction("acos", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.acos(args[0].evaluateDouble(ctx));
			}
		});
		addFunction(new Function.DoubleFunction("atan", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.atan(args[0].evaluateDouble(ctx));
			}
		});
		// The first argument is the y coordinate and the second is x, so atan2(1, 0) gives PI/2.
		addFunction(new Function.DoubleFunction("atan2", 2) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.atan2(args[0].evaluateDouble(ctx), args[1].evaluateDouble(ctx));
			}
		});

//
// Real Functions
//

		addFunction(new Function.DoubleFunction("log", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				// This is the natural logarithm; a base-10 value can be written as log(x)/log(10).
				return Math.log(args[0].evaluateDouble(ctx));
			}
		});
		addFunction(new Function.DoubleFunction("exp", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.exp(args[0].evaluateDouble(ctx));
			}
		});
		addFunction(new Function.DoubleFunction("sqrt", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.sqrt(args[0].evaluateDouble(ctx));
			}
		});
		addFunction(new Function.DoubleFunction("pow", 2) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.pow(args[0].evaluateDouble(ctx), args[1].evaluateDouble(ctx));
			}
		});
		// This version compares the values returned by evaluateInt, while the double version below
		// compares the values from evaluateDouble.
		addFunction(new Function.IntFunction("min", 2) {
			public int evaluateInt(EvalContext ctx, Expression[] args) {
				return Math.min(args[0].evaluateInt(ctx), args[1].evaluateInt(ctx));
			}
		});
		addFunction(new Function.DoubleFunction("min", 2) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.min(args[0].evaluateDouble(ctx), args[1].evaluateDouble(ctx));
			}
		});
		addFunction(new Function.IntFunction("max", 2) {
			public int evaluateInt(EvalContext ctx, Expression[] args) {
				return Math.max(args[0].evaluateInt(ctx), args[1].evaluateInt(ctx));
			}
		});
		addFunction(new Function.DoubleFunction("max", 2) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.max(args[0].evaluateDouble(ctx), args[1].evaluateDouble(ctx));
			}
		});
		addFunction(new Function.IntFunction("sign", 1) {
			public int evaluateInt(EvalContext ctx, Expression[] args) {
				int x = args[0].evaluateInt(ctx);
				// The result is always -1, 0 or 1; the double variant below returns the same three
				// values as doubles, e.g. sign(-3.7) gives -1.0.
				return x == 0 ? 0 : x < 0 ? -1 : 1;
			}
		});
		addFunction(new Function.DoubleFunction("sign", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				double x = args[0].evaluateDouble(ctx);
				return x == 0 ? 0 : x < 0 ? -1.0 : 1.0;
			}
		});
		addFunction(new Function.IntFunction("abs", 1) {
			public int evaluateInt(EvalContext ctx, Expression[] args) {
				return Math.abs(args[0].evaluateInt(ctx));
			}
		});
		addFunction(new Function.DoubleFunction("abs", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.abs(args[0].evaluateDouble(ctx));
			}
		});
		addFunction(new Function.DoubleFunction("deg", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.toDegrees(args[0].evaluateDouble(ctx));
			}
		});
		addFunction(new Function.DoubleFunction("rad", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.toRadians(args[0].evaluateDouble(ctx));
			}
		});
		// This is the magnitude of the complex number re + i·im, e.g. ampl(3, 4) = sqrt(9 + 16) =
		// 5.
		addFunction(new Function.DoubleFunction("ampl", 2) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				double re = args[0].evaluateDouble(ctx);
				double im = args[1].evaluateDouble(ctx);
				return Math.sqrt(re * re + im * im);
			}
		});
		addFunction(new Function.DoubleFunction("phase", 2) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				double re = args[0].evaluateDouble(ctx);
				double im = args[1].evaluateDouble(ctx);
				// This is the angle of re + i·im; atan2 takes the imaginary part first, so
				// phase(0, 1) gives PI/2 and phase(-1, 0) gives PI.
				return Math.atan2(im, re);
			}
		});
		// The digit count may be negative: round(1234, -2) scales by 0.01 to 12.34, adds 0.5 to
		// reach 12.84, floors to 12 and divides by 0.01, giving 1200. The sign is reapplied after
		// rounding the magnitude, so round(-2.5, 0) floors 3.0 and returns -3.
		addFunction(new Function.DoubleFunction("round", 2) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				double numeral = args[0].evaluateDouble(ctx);
				double digits = args[1].evaluateDouble(ctx);

				// half away from zero; the small offset keeps 1.005 from rounding down to 1.00
				return Math.signum(numeral) * Math.floor(Math.abs(numeral) * Math.pow(10, digits) + 0.5 + 1e-9) / (Math.pow(10, digits));
			}
		});
		addFunction(new Function.DoubleFunction("poz", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				double x = args[0].evaluateDouble(ctx);
				// This is the positive part of x, so poz(3) = 3 and poz(-2) = 0; with noz below,
				// poz(-2) + noz(-2) = 0 + -2 = -2.
				return x > 0 ? x : 0.0;
			}
		});
		addFunction(new Function.DoubleFunction("noz", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				double x = args[0].evaluateDouble(ctx);
				// This is the negative part of x, so noz(-2) = -2 and noz(3) = 0.0.
				return x < 0 ? x : 0.0;
			}
		});
		addFunction(new Function.DoubleFunction("floor", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.floor(args[0].evaluateDouble(ctx));
			}
		});
		addFunction(new Function.DoubleFunction("ceil", 1) {
			public double evaluateDouble(EvalContext ctx, Expression[] args) {
				return Math.ceil(args[0].evaluateDouble(ctx));
			}
		});
	}

}
