/*
 * Callback that receives an index and an ObjectGenobj, and also holds one string value.
 */
package de.belterix.jfp.callback;

import de.belterix.jfp.objects.ObjectGenobj;

public interface ComponentValidatorHook extends ValueHolder {
    public void validate (int index, ObjectGenobj o);
}
