/*
 * Callback notified with a field name and an ObjectGenobj, and also holding one string value.
 */
package de.belterix.jfp.callback;

import de.belterix.jfp.objects.ObjectGenobj;

public interface FieldValidatorHook extends ValueHolder {
     public void onFieldChanged(String name, ObjectGenobj obj);
}
