/*
 * Callback that maps one char to another and also holds one string value.
 */
package de.belterix.jfp.callback;

public interface CharConverter extends ValueHolder {
    public char convert(char in);
}
