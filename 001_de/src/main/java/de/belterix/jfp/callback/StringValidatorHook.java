package de.belterix.jfp.callback;

import de.belterix.jfp.objects.JfpObject;

/**
 * Validates the named value of obj and returns a string result.
 */
public interface StringValidatorHook extends ValueHolder {
    public String validate(String name, JfpObject obj);
}
