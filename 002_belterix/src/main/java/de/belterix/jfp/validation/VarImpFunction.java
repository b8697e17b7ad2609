package de.belterix.jfp.validation;

import de.belterix.jfp.html.Form;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;

/**
 * Resolves a variable name to its value, given the global pool and the form.
 */
interface VarImpFunction {
    public String resolveValue(String theVarName,JfpGlobVarReadInterface theGlobVarQueryInterface,Form form);
}
