package de.belterix.jfp.callback;

import de.belterix.jfp.objects.ObjectGenobj;

/** Like Interface Validator, simple interface
 * to hold and apply an object's validator.
 *
 */
public interface Checker extends ValueHolder {
    /**
     * Returns true if value passes this checker for object o.
     */
    public boolean check(String value, ObjectGenobj o);
}
