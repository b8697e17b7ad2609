package de.belterix.jfp.validation;

import de.belterix.util.Util;
import de.belterix.expr.Expression;
import de.belterix.expr.ParseException;
import de.belterix.expr.Parser;
import de.belterix.expr.VariableResolver;
import de.belterix.expr.impl.ParserImpl;
import de.belterix.jfp.callback.CallbackConnection;
import de.belterix.jfp.callback.PluginReceptor;
import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.api.CalculationHook;
import de.belterix.jfp.validation.api.ValidatorBase;
import de.belterix.util2.Reporter;
import de.belterix.util2.StringUtil;

/**
 * Dieser Validator berechnet die in den Parametern angegebene Formel
 * (Format: Nachkommastellen,Formel) und gibt das Ergebnis mit der
 * angegebenen Anzahl von Nachkommastellen zurück.
 */
class CalculatorValidator extends ValidatorBase
  implements VariableResolver, CalculationHook
{
  private static Reporter LOG = Reporter.create("Calculator");

  private String formula  = "0";
  private int    decimals = 2;

  private PluginReceptor objectContext; 

  /**
   * Format is "decimals,formula", e.g. "2,a+b". A non-numeric decimals field falls back to 2.
   * Without a comma, formula keeps its previous value, "0" by default. Empty params keep both
   * defaults.
   */
  public boolean setParams(String p)
  {
  	super.setParams(p);
	String s;

	if(p.length()==0)
	  return true;

	s=StringUtil.fieldAt(p,0,",");

	try
	  {
	  if(null!=s)
	   decimals=Integer.parseInt(s);
      }
    catch(NumberFormatException e)
	  {
	  LOG.error("error in params - Integer expected: "+p+" - "+e.getMessage());
	  decimals=2;
	  }


	int komma=-1;
	komma=p.indexOf(',');
	if(-1!=komma)
	  try
	    {
	    formula=p.substring(komma+1);
	
	    }catch(IndexOutOfBoundsException iobe)
	    {
	    LOG.error("error in params:"+p+" - "+iobe.getMessage());
	    formula = "0";
	    }

  	return true;
  }

  public String calculate(String _value, JfpObject f)
  {
  	return calculateValue(_value, f);
  }

  public String calculateValue(String _value, JfpObject source)
  {
  	Parser p               = new ParserImpl();
  	Expression expr        = null;
  	String  csRet = null;

  	// getValue reads fields through this context, so it must be set before the expression is
  	// evaluated.
  	objectContext = source.getContext();

  	try{
	   expr = p.parse(formula, this);
  	}catch(ParseException pe)
  		{
  		pe.printStackTrace();
  		// A formula that does not parse leaves the field value as it was.
  		return _value;
  		};
	 
    double value = expr.evaluate(null);
    
    value= roundTo( value, decimals);
    
    // The rounded value is written without an exponent and with a comma as decimal separator, e.g.
    // 1234.5 gives "1234,5" before formatDecimals applies the decimal count.
    String placesAfterComma= Util.expandExponent( Double.toString(value));

    placesAfterComma= StringUtil.replaceAll(placesAfterComma, ".", ",");
    placesAfterComma= formatDecimals(placesAfterComma,   decimals);

    csRet=placesAfterComma;
    
    return csRet;
  }

  /**
   * Liefert den numerischen Inhalt des referenzierten Feldes.
   * Nicht vorhandene oder nicht numerische Felder ergeben 0.
   */
  public double getValue(String referenceField)
  {
    String value;
    
    CallbackConnection rc = new CallbackConnection(referenceField,
    		6, 0, objectContext);

    
    if ( false==rc.result.valid )
      return 0;//Nicht-Existierende Felder als 0 Wert setzen;
			
    value = rc.result.text;

    // Converts German notation: dots are dropped as thousands separators and the comma becomes the
    // point, so "1.234,5" reads as 1234.5. A plain "1.5" therefore reads as 15.
    value= StringUtil.replaceAll(value, ".", "");
    value= StringUtil.replaceAll(value, ",", ".");

    double dValue;

    try{
      dValue = Double.parseDouble(value);
    }catch(NumberFormatException e)
    {
      dValue= 0;
    };

    return dValue;
  }

}
