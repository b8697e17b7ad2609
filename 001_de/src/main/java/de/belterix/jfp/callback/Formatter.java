/*
 * Callback that maps one string to a formatted string and also holds one value.
 */
package de.belterix.jfp.callback;

public interface Formatter extends ValueHolder {
    public String format (String value);
}
