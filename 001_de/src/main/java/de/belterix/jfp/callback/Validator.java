package de.belterix.jfp.callback;

import de.belterix.jfp.objects.ObjectGenobj;

/** Simple interface, fields
 * can hold a validator which validates
 * the value.
 *
 */
public interface Validator {
    /**
     * Returns true if value is acceptable for object o.
     */
    public boolean isValid(String value, ObjectGenobj o);
}
