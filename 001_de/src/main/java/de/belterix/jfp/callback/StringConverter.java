/*
 * Callback that converts one string into another and also holds one string value.
 */
package de.belterix.jfp.callback;

public interface StringConverter extends ValueHolder {
    public String convert(String in);
}
