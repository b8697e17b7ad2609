/*
 * Empty type handed to every evaluation method of variables and functions.
 */
package de.belterix.expr;

public interface EvalContext {
}
