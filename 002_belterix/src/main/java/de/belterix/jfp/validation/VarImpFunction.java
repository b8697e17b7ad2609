/*
 * Contract for turning a variable name into its string value, given a global variable read
 * interface and the form.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;

interface VarImpFunction {
    public String resolveValue(String theVarName,JfpGlobVarReadInterface theGlobVarQueryInterface,JfpForm form);
}
