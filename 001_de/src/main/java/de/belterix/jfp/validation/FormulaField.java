package de.belterix.jfp.validation;

import de.belterix.expr.Expression;
import de.belterix.expr.ExpressionParser;
import de.belterix.expr.ParseException;
import de.belterix.expr.VariableResolver;
import de.belterix.expr.impl.ExpressionParserImpl;
import de.belterix.jfp.messaging.CallbackConnection;
import de.belterix.jfp.messaging.PluginReceptor;
import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.api.CalcValidatorHook;
import de.belterix.jfp.validation.api.ValidatorBase;
import de.belterix.util.Util;
import de.belterix.util2.StringUtil;

/**
 * Berechnet den Feldinhalt aus einer Formel
 *
 * Params: Dezimalstellen,Formel
 *
*/
class FormulaField  extends ValidatorBase
	implements VariableResolver, CalcValidatorHook   {

	private           String formula 	 = "0";
	private           int    decimals    = 2;
	private PluginReceptor context;


	/**
	 * Params "decimals,formula": "3,a+b" gives 3 decimals and formula "a+b". Only the first comma
	 * splits, so the formula may contain commas.
	 */
	public boolean setParams(String params)	{

		super.setParams( params );

		// Empty params keep the defaults of 2 decimals and formula "0".
		if ( params.length()==0 ) {
			return true;
		}

		String d1 = StringUtil.getField(params,0,",");

		try {
			if ( null != d1 ) {
				decimals = Integer.parseInt(d1);
			}
		}
		catch ( NumberFormatException f )	{
			decimals = 2;
		}

		int m = params.indexOf(',');

		if ( -1 != m ) {
			try {
				// A trailing comma, as in "2,", yields an empty formula.
				formula = params.substring( m+1 );
			}
			catch ( IndexOutOfBoundsException io ) {
				formula = "0";
			}

		}

		return true;
	}


    public String calculate( String s, JfpObject me  ) {

    	return evaluateFormula( s, me );
    }


    public String evaluateFormula( String in, JfpObject me ) {

    	// getValue reads this context, so it must be set before the formula is parsed or
    	// evaluated.
    	context = me.getContext();

    	double dvalue;

    	ExpressionParser parser = new ExpressionParserImpl();
    	Expression exp1 = null;

    	try 	{
    		exp1 = parser.parse( formula, this);
    	}
    	catch( ParseException pe) 	{
    		pe.printStackTrace();
    		// A formula that does not parse leaves the field content unchanged.
    		return in;
    	}

    	dvalue = exp1.evaluate( null );

    	dvalue = roundTo(dvalue,decimals);
    	String text = Double.toString( dvalue );

    	// German formating

    	text = Util.expandExponent(text);
    	text = Util.formatGermanNumber(text);
    	text = formatNumber(text,decimals);

    	return text;

    }

	// ----------------------------------------------- Einfache Lookups



    /**
	 * Delivers the numeric content of a field for the formula <br>
	 *  <br>
	 *
	 */
	public double getValue(String callbackName) {

    	// Unknown fields, invalid callbacks and unparsable text all count as 0.
    	double retval = 0;

    	CallbackConnection c = new CallbackConnection(callbackName,6,0,context);

        if ( false == c.data.valid ) {
        	return retval;
        }

        String val   = c.data.text;
        // German notation: thousands dots are removed, then the comma becomes a point. "1.234,5"
        // -> 1234.5, and a plain "1.5" reads as 15.
        val 		 = StringUtil.replaceAll(val,".","");
        val 		 = StringUtil.replaceAll(val,",",".");

        try {
        	retval = Double.parseDouble(val);
        }
        catch( NumberFormatException e ) {
        	retval = 0;
        }

    	return retval;
    }


}
