/*
 * Callback that derives a string from a name and an ObjectGenobj, and also holds one value.
 */
package de.belterix.jfp.callback;

import de.belterix.jfp.objects.ObjectGenobj;

public interface NameTransform extends ValueHolder {
    public String transform (String name, ObjectGenobj o);
}
