/*
 * Callback that receives a JfpForm and returns nothing, holding one string value.
 */
package de.belterix.jfp.callback;

import de.belterix.jfp.objects.JfpForm;

public interface ReferenceValidatorHook extends ValueHolder {
    public void validate(JfpForm form);
}
