package de.belterix.expr.impl;

import de.belterix.expr.Expression;
import de.belterix.expr.FormulaFunction;
import de.belterix.expr.SymbolTable;
import de.belterix.expr.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Symbol table of constants and functions. One name may hold several functions; the lookup takes
 * the one whose argument count fits and, among those, the int one when every argument is an int.
 */
public class FunctionRegistry implements SymbolTable {

	private final HashMap constants = new HashMap();
	private final HashMap functions = new HashMap();

	public void addConstant(Variable constant) {
		constants.put(constant.getName(), constant);
	}

	public void addFunction(FormulaFunction function) {
		List list = (List) functions.get(function.getName());
		if (null == list) functions.put(function.getName(), list = new ArrayList());
		list.add(function);
	}

	public Variable getVariable(String name) {
		return (Variable) constants.get(name);
	}

	public FormulaFunction getFunction(String name, Expression[] args) {
		List list = (List) functions.get(name);
		if (null == list) return null;
		boolean allInt = true;
		for (int i = 0; i < args.length; i++) allInt &= args[i].isInt();
		FormulaFunction found = null;
		for (int i = 0; i < list.size(); i++) {
			FormulaFunction f = (FormulaFunction) list.get(i);
			if (args.length < f.getMinArgs() || args.length > f.getMaxArgs()) continue;
			boolean intFunction = f instanceof Function.IntFunction;
			if (null == found || intFunction == allInt) found = f;
		}
		return found;
	}
}
