/*
 * Parses an arithmetic formula by recursive descent into a tree of anonymous Term objects: sum()
 * handles + and -, product() handles * and /, and factor() handles signs, parentheses, numbers and
 * names. The fields s, pos and resolver hold the state of one parse and are shared by all these
 * methods, so one instance must not run two parses at once. Names are resolved while parsing, so a
 * Term holds fixed values; evalD only combines them and passes the context along.
 */
package de.belterix.mp.impl;

import de.belterix.mp.ParseException;
import de.belterix.mp.Parser;
import de.belterix.mp.Term;
import de.belterix.mp.ValueResolver;

/**
 * Rekursiver Abstieg fuer + - * / , Vorzeichen und Klammern. Zahlen mit Dezimalpunkt;
 * ein Name beginnt mit Buchstabe oder '_' und darf Ziffern, '.', '[' und ']' enthalten
 * (z.B. a.b.c[2].d). Namen werden beim Parsen aufgeloest und gehen als Konstante in den Term.
 */
public class ParserImpl implements Parser {
	private String s;
	private int pos;
	private ValueResolver resolver;

	public Term parse(String formula, ValueResolver resolver) throws ParseException {
		this.s = formula;
		this.pos = 0;
		this.resolver = resolver;
		Term t = sum();
		skip();
		// Anything left after the top-level sum is an error rather than being ignored; for
		// example, the ')' in "1)".
		if (pos < s.length()) throw new ParseException("unexpected '" + s.charAt(pos) + "' at " + pos + " in: " + s);
		return t;
	}

	private Term sum() throws ParseException {
		Term t = product();
		while (true) {
			char op = peek();
			if (op != '+' && op != '-') return t;
			pos++;
			// Left-associative fold: "8-3-2" becomes (8-3)-2 = 3, not 8-(3-2) = 7.
			t = op(op, t, product());
		}
	}

	private Term product() throws ParseException {
		Term t = factor();
		while (true) {
			char op = peek();
			if (op != '*' && op != '/') return t;
			pos++;
			t = op(op, t, factor());
		}
	}

	private Term factor() throws ParseException {
		char c = peek();
		if (c == '-' || c == '+') {
			pos++;
			final Term f = factor();
			// Signs recurse, so "--2" yields 2; a '+' returns the operand unchanged.
			return c == '+' ? f : new Term() { public double evalD(Object ctx) { return -f.evalD(ctx); } };
		}
		if (c == '(') {
			pos++;
			Term t = sum();
			if (peek() != ')') throw new ParseException("')' expected at " + pos + " in: " + s);
			pos++;
			return t;
		}
		int start = pos;
		// Digits and dots are collected greedily, so "1.2.3" is taken whole, fails in parseDouble
		// and becomes a ParseException.
		if (Character.isDigit(c) || c == '.') {
			while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) pos++;
			try {
				return constant(Double.parseDouble(s.substring(start, pos)));
			} catch (NumberFormatException e) {
				throw new ParseException("bad number '" + s.substring(start, pos) + "' in: " + s);
			}
		}
		if (Character.isLetter(c) || c == '_') {
			while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || "_.[]".indexOf(s.charAt(pos)) >= 0)) pos++;
			return constant(resolver.resolveValue(s.substring(start, pos)));
		}
		throw new ParseException((pos < s.length() ? "unexpected '" + c + "'" : "unexpected end") + " at " + pos + " in: " + s);
	}

	private char peek() {
		skip();
		// '\0' stands for end of input, which no caller treats as an operator.
		return pos < s.length() ? s.charAt(pos) : '\0';
	}

	private void skip() {
		while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
	}

	private static Term constant(final double d) {
		return new Term() { public double evalD(Object ctx) { return d; } };
	}

	private static Term op(final char op, final Term a, final Term b) {
		return new Term() {
			public double evalD(Object ctx) {
				double x = a.evalD(ctx), y = b.evalD(ctx);
				// Double arithmetic, so x/0 gives infinity or NaN instead of throwing.
				return op == '+' ? x + y : op == '-' ? x - y : op == '*' ? x * y : x / y;
			}
		};
	}
}
