/*
 * Supplies a numeric value for a variable name; passed to ExpressionParser.parse.
 */
package de.belterix.expr;

public interface VariableResolver {
    public double getValue (final String varname);
}
