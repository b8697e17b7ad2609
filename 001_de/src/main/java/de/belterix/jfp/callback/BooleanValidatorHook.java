/*
 * Callback that receives a boolean and an ObjectGenobj and returns nothing.
 */
package de.belterix.jfp.callback;

import de.belterix.jfp.objects.ObjectGenobj;

public interface BooleanValidatorHook extends ValueHolder {
    public void validate(boolean value, ObjectGenobj obj);
}
