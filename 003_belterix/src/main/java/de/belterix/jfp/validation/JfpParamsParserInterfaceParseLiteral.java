package de.belterix.jfp.validation;

/**
 * JfpParamsParserInterfaceParseLiteral: Der Interface fuer einen JfpParamParser. Hier ueber wir der implementierte Aufruf
 * an den Aufrufer delegiert
 * 
 *
 */
interface JfpParamsParserInterfaceParseLiteral {
	/**
	 * This returns the value of a literal parameter.
	 */
	public String parseLiteral(String strInput);	
}
