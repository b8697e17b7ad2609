package de.belterix.jfp.callback;

import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.objects.DialogHost;

import javax.swing.JComponent;

/**
 * Validation hook given the named object, its component and hosting form.
 */
public interface ValueValidatorHook extends ValueHolder {
    public void validate(String name, JfpObject obj, JComponent comp, DialogHost form);
}
