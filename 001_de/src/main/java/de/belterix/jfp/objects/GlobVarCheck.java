/*
 * Checks a pattern against global variables and returns the boolean result.
 */
package de.belterix.jfp.objects;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;

public interface GlobVarCheck {
    
    public boolean evaluate(final String regEx, final JfpGlobVarReadInterface globvars);
    
}
