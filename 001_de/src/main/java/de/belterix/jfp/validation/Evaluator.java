package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.JfpForm;

/**
 * An evaluator takes a Formula and evaluates it <br>
 */

interface Evaluator {
	
	/**
	 * Implementations turn controlString into a result string using the given names, global
	 * variables and form.
	 */
	String evaluate(String controlString, 
					TypedName[] basics,
					JfpGlobVarReadInterface globVars,
					JfpForm context);
	
}
