package de.belterix.jfp.callback;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.objects.JfpAWTContainer;

import javax.swing.JComponent;

/**
 * Validation hook given the named object, its component and hosting form.
 */
public interface ValueValidatorHook extends ValueHolder {
    public void validate(String name, ObjectGenobj obj, JComponent comp, JfpAWTContainer form);
}
