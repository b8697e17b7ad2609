package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.JfpForm;

/** Resolves a field name or variable name of a parameter string to its value. */
interface ParamResolver
{
    public String resolveValue(String in, JfpGlobVarReadInterface globVars, JfpForm context);
}
