/*
 * Callback that takes an attribute name and an ObjectGenobj and returns a string.
 */
package de.belterix.jfp.callback;

import de.belterix.jfp.objects.ObjectGenobj;

public interface AttributeValidatorHook extends ValueHolder {
    public String validate(String name, ObjectGenobj obj);
}
