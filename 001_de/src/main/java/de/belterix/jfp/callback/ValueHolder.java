package de.belterix.jfp.callback;

/** For simple closure-like
 * structures, where we need to
 * hold one Value only
 */
public interface ValueHolder {
    /**
     * The single value held by the implementing closure.
     */
    String getValue();
    /**
     * Returns whether the value was accepted.
     */
    boolean setValue (String s);
}
