/*
 * Callback that takes a name and an ObjectGenobj and returns a string, holding one value.
 */
package de.belterix.jfp.callback;

import de.belterix.jfp.objects.ObjectGenobj;

public interface StringValidatorHook extends ValueHolder {
    public String validate(String name, ObjectGenobj obj);
}
