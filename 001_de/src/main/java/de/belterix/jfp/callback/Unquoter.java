/*
 * Callback that turns one string into another and also holds one string value.
 */
package de.belterix.jfp.callback;

public interface Unquoter extends ValueHolder {
    public String unquote(String s);
}
