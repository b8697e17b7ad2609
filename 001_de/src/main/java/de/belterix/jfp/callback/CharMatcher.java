/*
 * Predicate that decides whether a pattern char matches the value string at a position.
 */
package de.belterix.jfp.callback;

public interface CharMatcher extends ValueHolder {
    public boolean matches(char pattern, String value, int pos, String triggerJustification);
}
