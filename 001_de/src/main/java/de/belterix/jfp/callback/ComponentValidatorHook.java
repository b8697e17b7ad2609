package de.belterix.jfp.callback;

import de.belterix.jfp.objects.JfpObject;

public interface ComponentValidatorHook extends ValueHolder {
    /**
     * Validation hook for the component at index within object o.
     */
    public void validate (int index, JfpObject o);
}
