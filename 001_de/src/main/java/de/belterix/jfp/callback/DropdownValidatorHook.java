/*
 * Callback that receives an owner ObjectGenobj plus read access to global variables, and returns
 * nothing.
 */
package de.belterix.jfp.callback;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;

public interface DropdownValidatorHook extends ValueHolder {
    void validate(ObjectGenobj owner, JfpGlobVarReadInterface globvars);
}
