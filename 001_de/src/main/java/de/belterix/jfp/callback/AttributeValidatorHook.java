package de.belterix.jfp.callback;

import de.belterix.jfp.objects.JfpObject;

/**
 * Validates the named attribute of obj and returns a string result.
 */
public interface AttributeValidatorHook extends ValueHolder {
    public String validate(String name, JfpObject obj);
}
