/*
 * Turns an expression string into a tree of private Expression nodes by recursive descent and
 * returns the root, which can then be evaluated repeatedly. Each precedence level calls the next
 * tighter one and reads tokens through next, which pushes back a token that does not match. The
 * tokenizer and resolver live in fields, so one instance parses one string at a time. A resolver
 * given to parse(String, VariableResolver) stays in effect for later calls of the other overload.
 * Node types are fixed when the tree is built and decide whether evaluation uses int or double
 * arithmetic.
 */
package de.belterix.expr.impl;

import de.belterix.expr.EvalContext;
import de.belterix.expr.Expression;
import de.belterix.expr.ExpressionParser;
import de.belterix.expr.FormulaFunction;
import de.belterix.expr.ParseException;
import de.belterix.expr.SymbolTable;
import de.belterix.expr.Variable;
import de.belterix.expr.VariableResolver;

import java.util.ArrayList;

/**
 * Recursive descent parser over the Tokenizer. Precedence from low to high: or (||), and (&&),
 * comparison (== != < <= > >=), + -, * / %, unary - + ! not, ^ (right associative), then numbers,
 * true/false, names, function calls and parentheses. Names the symbol table does not know are
 * read from the VariableResolver at evaluation time.
 */
public class ExpressionParserImpl implements ExpressionParser {

	private final SymbolTable symbols;
	private Tokenizer tok;
	private VariableResolver resolver;

	public ExpressionParserImpl() {
		// The no-argument form uses a MathFunctions table as its symbol table.
		this(new MathFunctions());
	}

	public ExpressionParserImpl(SymbolTable symbols) {
		this.symbols = symbols;
	}

	public SymbolTable getSymbolTable() { return symbols; }

	public Expression parse(String expr, VariableResolver resolver) throws ParseException {
		this.resolver = resolver;
		return parse(expr, symbols);
	}

	/**
	 * Names and functions are looked up in the table passed here, not the one given to the
	 * constructor; a null table makes every name fall to the resolver and every function call an
	 * error.
	 */
	public Expression parse(String expr, SymbolTable symbolTable) throws ParseException {
		SymbolTable table = symbolTable;
		tok = new Tokenizer(expr);
		Expression e = parseOr(table);
		// Any token left after the top level is an error, so '1 2' fails at '2' rather than
		// returning 1.
		if (tok.nextToken() != Tokenizer.TOKEN_END) throw error("unexpected '" + tok.getTokenText() + "'");
		return e;
	}

	private ParseException error(String message) {
		return new ParseException(tok.getLine(), tok.getColumn(), message);
	}

	/**
	 * An operator or keyword matches by its text, ignoring case, so 'OR' and 'Not' work. A
	 * one-character op can also match the token type, which then carries that character's code. On
	 * a miss the token is pushed back, so each call consumes at most one token.
	 */
	private boolean next(String op) {
		int t = tok.nextToken();
		String text = tok.getTokenText();
		if ((t == Tokenizer.TOKEN_OPERATOR || t == Tokenizer.TOKEN_KEYWORD) && text.equalsIgnoreCase(op)) return true;
		if (op.length() == 1 && t == op.charAt(0)) return true;
		tok.pushBack();
		return false;
	}

	private Expression parseOr(SymbolTable t) throws ParseException {
		Expression e = parseAnd(t);
		while (next("||") || next("or")) e = new Binary("||", e, parseAnd(t));
		return e;
	}

	private Expression parseAnd(SymbolTable t) throws ParseException {
		Expression e = parseCompare(t);
		while (next("&&") || next("and")) e = new Binary("&&", e, parseCompare(t));
		return e;
	}

	private static final String[] COMPARE = {"==", "!=", "<=", ">=", "<", ">"};

	/**
	 * There is no loop here, so at most one comparison is taken: 'a < b < c' stops after 'a < b',
	 * and parse then reports the unexpected '<'.
	 */
	private Expression parseCompare(SymbolTable t) throws ParseException {
		Expression e = parseSum(t);
		for (int i = 0; i < COMPARE.length; i++)
			if (next(COMPARE[i])) return new Binary(COMPARE[i], e, parseSum(t));
		return e;
	}

	private Expression parseSum(SymbolTable t) throws ParseException {
		Expression e = parseProduct(t);
		while (true) {
			if (next("+")) e = new Binary("+", e, parseProduct(t));
			else if (next("-")) e = new Binary("-", e, parseProduct(t));
			else return e;
		}
	}

	private Expression parseProduct(SymbolTable t) throws ParseException {
		Expression e = parseUnary(t);
		while (true) {
			if (next("*")) e = new Binary("*", e, parseUnary(t));
			else if (next("/")) e = new Binary("/", e, parseUnary(t));
			else if (next("%")) e = new Binary("%", e, parseUnary(t));
			else return e;
		}
	}

	/**
	 * The right operand goes back through parseUnary, which ends here again. So ^ groups to the
	 * right and allows a signed exponent: 2^3^2 is 2^9 = 512, and 2^-1 is 0.5.
	 */
	private Expression parsePower(SymbolTable t) throws ParseException {
		Expression e = parsePrimary(t);
		if (next("^")) return new Binary("^", e, parseUnary(t));
		return e;
	}

	/**
	 * -x becomes 0 - x, so an int operand stays int, and !x becomes 0 == x, which is 1 only when x
	 * is zero. Because the operand comes from parsePower, -2^2 is -(2^2) = -4.
	 */
	private Expression parseUnary(SymbolTable t) throws ParseException {
		if (next("-")) return new Binary("-", new Number(0, Expression.INT), parseUnary(t));
		if (next("+")) return parseUnary(t);
		if (next("!") || next("not")) return new Binary("==", new Number(0, Expression.INT), parseUnary(t));
		return parsePower(t);
	}

	private Expression parsePrimary(SymbolTable t) throws ParseException {
		int type = tok.nextToken();
		String text = tok.getTokenText();
		try {
			switch (type) {
			// Integer.parseInt rejects values outside the int range, so 2147483648 reaches the
			// catch below and becomes a ParseException.
			case Tokenizer.TOKEN_INT: return new Number(Integer.parseInt(text), Expression.INT);
			case Tokenizer.TOKEN_OCTAL: return new Number(Integer.parseInt(text, 8), Expression.INT);
			case Tokenizer.TOKEN_HEX: return new Number(Integer.parseInt(text.substring(2), 16), Expression.INT);
			case Tokenizer.TOKEN_FLOAT: return new Number(Double.parseDouble(text), Expression.DOUBLE);
			default:
			}
		} catch (NumberFormatException nfe) {
			throw error("bad number '" + text + "'");
		}
		if (type == Tokenizer.TOKEN_KEYWORD && (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")))
			return new Number(text.equalsIgnoreCase("true") ? 1 : 0, Expression.BOOLEAN);
		if (type == '(') {
			Expression e = parseOr(t);
			if (!next(")")) throw error("')' expected");
			return e;
		}
		if (type != Tokenizer.TOKEN_NAME) throw error("unexpected '" + text + "'");
		if (next("(")) {
			ArrayList args = new ArrayList();
			if (!next(")")) {
				// Arguments are full expressions parsed at the lowest precedence. The function is
				// looked up only after all of them are parsed, so the table can pick an overload
				// by argument count and types.
				do args.add(parseOr(t)); while (next(","));
				if (!next(")")) throw error("')' expected");
			}
			Expression[] a = (Expression[]) args.toArray(new Expression[args.size()]);
			FormulaFunction f = (null == t) ? null : t.getFunction(text, a);
			if (null == f) throw error("unknown function '" + text + "'");
			return new Call(f, a);
		}
		// A symbol-table variable wins over the resolver; a name unknown to both is an error only
		// when no resolver was set.
		Variable v = (null == t) ? null : t.getVariable(text);
		if (null != v) return new VariableRef(v);
		if (null == resolver) throw error("unknown variable '" + text + "'");
		return new Resolved(resolver, text);
	}

	private static final class Number extends Expression {
		private final double value;
		private final int type;
		Number(double value, int type) { this.value = value; this.type = type; }
		public int getType() { return type; }
		public double evaluateDouble(EvalContext c) { return value; }
	}

	/**
	 * Always DOUBLE; the resolver is asked on every evaluation, so a changed value is seen without
	 * parsing again.
	 */
	private static final class Resolved extends Expression {
		private final VariableResolver resolver;
		private final String name;
		Resolved(VariableResolver resolver, String name) { this.resolver = resolver; this.name = name; }
		public int getType() { return DOUBLE; }
		public double evaluateDouble(EvalContext c) { return resolver.getValue(name); }
	}

	private static final class VariableRef extends Expression {
		private final Variable v;
		VariableRef(Variable v) { this.v = v; }
		public int getType() { return v.getType(); }
		public double evaluateDouble(EvalContext c) { return v.evaluateDouble(c); }
		public int evaluateInt(EvalContext c) { return v.evaluateInt(c); }
		public boolean evaluateBoolean(EvalContext c) { return v.evaluateBoolean(c); }
	}

	private static final class Call extends Expression {
		private final FormulaFunction f;
		private final Expression[] args;
		Call(FormulaFunction f, Expression[] args) { this.f = f; this.args = args; }
		/**
		 * Function subclasses report their declared result type and any other FormulaFunction
		 * counts as DOUBLE; for those, evaluateInt truncates the double result.
		 */
		public int getType() { return (f instanceof Function) ? ((Function) f).getType() : DOUBLE; }
		public double evaluateDouble(EvalContext c) { return f.evaluateDouble(c, args); }
		public int evaluateInt(EvalContext c) { return isInt() ? f.evaluateInt(c, args) : toInt(evaluateDouble(c)); }
	}

	private static final class Binary extends Expression {
		private final String op;
		private final Expression l, r;
		Binary(String op, Expression l, Expression r) { this.op = op; this.l = l; this.r = r; }
		/**
		 * + - * % are INT only when both operands are INT, / and ^ are always DOUBLE, and
		 * comparisons, && and || are BOOLEAN. So 7 / 2 yields 3.5 while 7 % 2 yields int 1.
		 */
		public int getType() {
			if ("+-*%".indexOf(op) >= 0) return (l.isInt() && r.isInt()) ? INT : DOUBLE;
			return ("/".equals(op) || "^".equals(op)) ? DOUBLE : BOOLEAN;
		}
		/**
		 * Int arithmetic is used only for an INT node, where overflow wraps: 2147483647 + 1 gives
		 * -2147483648. The default branch serves %, the only other INT operator, and an int
		 * divisor of zero throws ArithmeticException.
		 */
		public int evaluateInt(EvalContext c) {
			if (!isInt()) return toInt(evaluateDouble(c));
			int a = l.evaluateInt(c), b = r.evaluateInt(c);
			switch (op.charAt(0)) {
			case '+': return a + b;
			case '-': return a - b;
			case '*': return a * b;
			default: return a % b;
			}
		}
		public double evaluateDouble(EvalContext c) {
			// INT nodes go to evaluateInt so that their double value equals the int one. && and ||
			// use Java short-circuiting, so the right side is not evaluated when the left side
			// decides the result.
			if (isInt()) return evaluateInt(c);
			if ("&&".equals(op)) return (l.evaluateBoolean(c) && r.evaluateBoolean(c)) ? 1 : 0;
			if ("||".equals(op)) return (l.evaluateBoolean(c) || r.evaluateBoolean(c)) ? 1 : 0;
			double a = l.evaluateDouble(c), b = r.evaluateDouble(c);
			if ("+".equals(op)) return a + b;
			if ("-".equals(op)) return a - b;
			if ("*".equals(op)) return a * b;
			if ("/".equals(op)) return a / b;
			if ("%".equals(op)) return a % b;
			if ("^".equals(op)) return Math.pow(a, b);
			boolean res;
			if ("==".equals(op)) res = a == b;
			else if ("!=".equals(op)) res = a != b;
			else if ("<=".equals(op)) res = a <= b;
			else if (">=".equals(op)) res = a >= b;
			else if ("<".equals(op)) res = a < b;
			else res = a > b;
			return res ? 1 : 0;
		}
	}
}
