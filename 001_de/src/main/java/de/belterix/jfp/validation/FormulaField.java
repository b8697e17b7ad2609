/*
 * Computes a field's content from params of the form "decimals,formula". setValue splits the
 * params, and transform passes to evaluateFormula. evaluateFormula parses the formula with this
 * object as variable resolver, so getValue fetches each variable from the form field of that name.
 * The result is rounded and written in German notation with the configured decimals; on a parse
 * error the input is returned unchanged.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.NameTransform;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.util2.AppUtils;

import de.belterix.expr.Expression;
import de.belterix.expr.ExpressionParser;
import de.belterix.expr.ParseException;
import de.belterix.expr.VariableResolver;
import de.belterix.expr.impl.ExpressionParserImpl;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.util.Util;

/**
 * Berechnet den Feldinhalt aus einer Formel
 *
 * Params: Dezimalstellen,Formel
 *
*/
class FormulaField  extends ValidatorBase
	implements VariableResolver, NameTransform {

	private           String formula 	 = "0";
	private           int    decimals    = 2;
	private MessageRezeptor context;


	public boolean setValue(String params)	{

		super.setValue( params );

		if ( params.length()==0 ) {
			return true;
		}

		// Params "3,a+b" give 3 decimals and the formula "a+b"; a non-numeric first field falls
		// back to 2 decimals.
		String d1 = AppUtils.fieldAt(params,0,",");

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
				// Everything after the first comma becomes the formula, so any commas inside the
				// formula are kept.
				formula = params.substring( m+1 );
			}
			catch ( IndexOutOfBoundsException io ) {
				formula = "0";
			}

		}

		return true;
	}


    public String transform( String s, ObjectGenobj me  ) {

    	return evaluateFormula( s, me );
    }


    public String evaluateFormula( String in, ObjectGenobj me ) {

    	// context must be set before the formula is evaluated, so that getValue queries the form
    	// owning this field.
    	context = me.getForm();

    	double dvalue;

    	ExpressionParser parser = new ExpressionParserImpl();
    	Expression exp1 = null;

    	try 	{
    		exp1 = parser.parse( formula, this);
    	}
    	catch( ParseException pe) 	{
    		pe.printStackTrace();
    		return in;
    	}

    	dvalue = exp1.evaluate( null );

    	dvalue = roundTo(dvalue,decimals);
    	String text = Double.toString( dvalue );

    	// German formating

    	text = Util.expandExponent(text);
    	text = Util.formatGermanNumber(text);
    	text = formatDecimal(text,decimals);

    	return text;

    }

	// ----------------------------------------------- Einfache Lookups



    /**
	 * Delivers the numeric content of a field for the formula <br>
	 *  <br>
	 *
	 */
	public double getValue(String callbackName) {

    	double retval = 0;

    	MessageName c = new MessageName(callbackName,Message.GETVALUE,0,context);

        if ( false == c.msg.retval ) {
        	return retval;
        }

        String val   = c.msg.spar1;
        // Converts German notation, so "1.234,5" loses its thousands dot and becomes "1234.5". A
        // failed lookup or unparsable text counts as 0.
        val 		 = Util.replaceAll(val,".","");
        val 		 = Util.replaceAll(val,",",".");

        try {
        	retval = Double.parseDouble(val);
        }
        catch( NumberFormatException e ) {
        	retval = 0;
        }

    	return retval;
    }


}
