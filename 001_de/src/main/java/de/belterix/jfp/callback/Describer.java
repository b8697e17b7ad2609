package de.belterix.jfp.callback;

import de.belterix.jfp.objects.JfpForm;

/** A "Describer" creates a description
 *  from a form.
 */
public interface Describer extends ValueHolder {
    /**
     * Builds the description string for the given form.
     */
    public String describe(JfpForm form);
}
