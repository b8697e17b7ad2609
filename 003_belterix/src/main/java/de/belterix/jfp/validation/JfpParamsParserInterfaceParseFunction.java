package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.JfpForm;

/**
 * JfpParamsParserInterfaceParseFunction: Der Interface fuer einen JfpParamParser. Hier ueber wir der implementierte Aufruf
 * an den Aufrufer delegiert
 * 
 *
 */
interface JfpParamsParserInterfaceParseFunction {
	/**
	 * This runs the named function with its collected parameters and returns the result text.
	 */
	public String parseFunction(String funcName, PARAM_TYPE[] params, JfpGlobVarReadInterface theGlobVarPool, JfpForm form);	
}
