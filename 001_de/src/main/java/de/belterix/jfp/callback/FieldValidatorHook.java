package de.belterix.jfp.callback;

import de.belterix.jfp.objects.JfpObject;

public interface FieldValidatorHook extends ValueHolder {
     public void validate(String name, JfpObject obj);
}
