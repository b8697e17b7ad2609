package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.JfpForm;

/**
 * JfpParamsParserInterfaceParseFieldname: Der Interface fuer einen JfpParamParser. Hier ueber wir der implementierte Aufruf
 * an den Aufrufer delegiert
 *
 */
interface JfpParamsParserInterfaceParseFieldname {
	/**
	 * This resolves a parameter of identifier type to its value.
	 */
	public String parseFieldname(String strInput, JfpGlobVarReadInterface theGlobVarPool, JfpForm form);
}
