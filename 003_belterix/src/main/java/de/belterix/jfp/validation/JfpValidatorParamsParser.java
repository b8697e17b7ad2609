/*
 * Evaluates the small functions that can appear inside validator parameter text. parseFunction
 * rebuilds the call as text for logging, then dispatches by name, ignoring case, to addIfNotEmpty
 * (alias a1) or addIfNotEmpty2 (alias a2). Each of these reads one parameter through the inherited
 * parseFieldname, using the given variable pool and form, and wraps it with literal parts only
 * when the trimmed value is non-empty.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.JfpForm;

class JfpValidatorParamsParser extends JfpParamParser implements
	JfpParamsParserInterfaceParseFunction
{

    String addIfNotEmpty(PARAM_TYPE params[],
	    JfpGlobVarReadInterface theGlobVarPool, JfpForm form)
    {

	// Returned as-is when fewer than two parameters arrive, so a malformed call shows up as this
	// text in the result.
	String strRetval = "Fehler in Funktionsaufruf 'addIfNotEmpty/a1'!";
	if (null != params && params.length >= 2)
	{
	    logger.info("executing func 'addIfNotEmpty/a1'(" + params[0].strName
		    + "," + params[1].strName + ")");
	    strRetval = parseFieldname(params[0].strName, theGlobVarPool, form);
	    strRetval = strRetval.trim();
	    // A blank value yields the empty string and the suffix is dropped; for example, the value
	    // '  Meier ' becomes 'Meier' followed by getLiteralString of the second parameter.
	    if (strRetval.length() > 0)
	    {
		strRetval = strRetval + getLiteralString(params[1].strName);
	    }
	}
	logger.info("addIfNotEmpty/a1 results in: '" + strRetval + "'");
	return strRetval;
    }

    String addIfNotEmpty2(PARAM_TYPE params[],
	    JfpGlobVarReadInterface theGlobVarPool, JfpForm form)
    {

	String strRetval = "Fehler in Funktionsaufruf 'addIfNotEmpty2/a2'!";
	// Exactly three parameters are required: a prefix literal, the value, and a suffix literal,
	// with the value in the middle.
	if (null != params && 3 == params.length)
	{
	    logger.info("executing func addIfNotEmpty2/a2(" + params[0].strName
		    + "," + params[1].strName + "," + params[2].strName + ")");
	    strRetval = parseFieldname(params[1].strName, theGlobVarPool, form);
	    strRetval = strRetval.trim();
	    if (strRetval.length() > 0)
	    {
		strRetval = getLiteralString(params[0].strName) + strRetval
			+ getLiteralString(params[2].strName);
	    }
	}
	logger.info("addIfNotEmpty/a2 results in: '" + strRetval + "'");
	return strRetval;
    }

    public String parseFunction(String funcName, PARAM_TYPE params[],
	    JfpGlobVarReadInterface theGlobVarPool, JfpForm form)
    {

	String strRetVal = funcName;
	if (null != params)
	{
	    strRetVal = strRetVal + "(";

	    for (int i = 0; i < params.length; i++)
	    {
		if (i > 0)
		    strRetVal = strRetVal + ",";
		strRetVal = strRetVal + params[i].strName;
	    }

	    strRetVal = strRetVal + ")";
	}
	logger.info("parsing function: '" + strRetVal + "'");

	boolean bFunctionWasFound = false;

	if (funcName.equalsIgnoreCase("addIfNotEmpty")
		|| funcName.equalsIgnoreCase("a1"))
	{
	    bFunctionWasFound = true;
	    strRetVal = addIfNotEmpty(params, theGlobVarPool, form);
	}

	if (funcName.equalsIgnoreCase("addIfNotEmpty2")
		|| funcName.equalsIgnoreCase("a2"))
	{
	    bFunctionWasFound = true;
	    strRetVal = addIfNotEmpty2(params, theGlobVarPool, form);
	}

	// For an unknown name the result stays the rebuilt call text, e.g. 'foo(x,y)', or just 'foo'
	// when params is null.
	if (false == bFunctionWasFound)
	{
	    logger.error("Die VarImp Funktion: '" + funcName
		    + "' konnte nicht gefunden werden.");
	}

	return strRetVal;
    }

}
