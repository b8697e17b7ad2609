/*
 * Evaluates an arithmetic formula over other fields of the current form and returns the result as
 * a string with a decimal comma. setValue reads the parameter "decimals,formula" into the decimals
 * and formula fields. calculateValue, which transform also calls, stores the source's form in
 * objectContext. It then parses the formula with this object as the VariableResolver, evaluates
 * it, rounds the result and formats it. getValue reads a named field through a GETVALUE message
 * sent to objectContext, so objectContext has to be set before the formula is parsed.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.NameTransform;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.util2.AppUtils;

import de.belterix.util.Util;
import de.belterix.expr.Expression;
import de.belterix.expr.ParseException;
import de.belterix.expr.ExpressionParser;
import de.belterix.expr.VariableResolver;
import de.belterix.expr.impl.ExpressionParserImpl;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.util2.Reporter;

/**
 * Dieser Validator berechnet die in den Parametern angegebene Formel
 * (Format: Nachkommastellen,Formel) und gibt das Ergebnis mit der
 * angegebenen Anzahl von Nachkommastellen zurück.
 */
class CalculatorValidator extends ValidatorBase
  implements VariableResolver, NameTransform {
  private static Reporter LOG = Reporter.create("Calculator");

  private String formula  = "0";
  private int    decimals = 2;

  private MessageRezeptor objectContext; 

  /**
   * The parameter "3,a+b" gives decimals 3 and formula "a+b". An empty parameter keeps the current
   * values, and a parameter without a comma leaves formula unchanged.
   */
  public boolean setValue(String p)
  {
  	super.setValue(p);
	String s;

	if(p.length()==0)
	  return true;

	s=AppUtils.fieldAt(p,0,",");

	try
	  {
	  if(null!=s)
	   decimals=Integer.parseInt(s);
      }
    catch(NumberFormatException e)
	  {
	  // A first field that is not an integer falls back to 2 decimals, but the formula after the
	  // comma is still read.
	  LOG.error("error in params - Integer expected: "+p+" - "+e.getMessage());
	  decimals=2;
	  }


	int komma=-1;
	komma=p.indexOf(',');
	if(-1!=komma)
	  try
	    {
	    // Everything after the first comma is taken as the formula, so "2,a,b" gives the formula
	    // "a,b".
	    formula=p.substring(komma+1);
	
	    }catch(IndexOutOfBoundsException iobe)
	    {
	    LOG.error("error in params:"+p+" - "+iobe.getMessage());
	    formula = "0";
	    }

  	return true;
  }

  public String transform(String _value, ObjectGenobj f)
  {
  	return calculateValue(_value, f);
  }

  public String calculateValue(String _value, ObjectGenobj source)
  {
  	ExpressionParser p               = new ExpressionParserImpl();
  	Expression expr        = null;
  	String  csRet = null;

  	// This must come before parsing, because getValue sends its messages to objectContext.
  	objectContext = source.getForm();

  	try{
	   expr = p.parse(formula, this);
  	}catch(ParseException pe)
  		{
  		pe.printStackTrace();
  		// If the formula does not parse, the input value is returned unchanged.
  		return _value;
  		};
	 
    double value = expr.evaluate(null);
    
    value= roundTo( value, decimals);
    
    // Double.toString can produce exponent notation, so the exponent is expanded before the dot is
    // replaced by a comma and formatDecimal applies the decimals setting.
    String placesAfterComma= Util.expandExponent( Double.toString(value));

    placesAfterComma= Util.replaceAll(placesAfterComma, ".", ",");
    placesAfterComma= formatDecimal(placesAfterComma,   decimals);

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
    
    MessageName rc = new MessageName(referenceField,
    		Message.GETVALUE, 0, objectContext);

    
    // A field that does not answer the GETVALUE message counts as 0.
    if ( false==rc.msg.retval )
      return 0;//Nicht-Existierende Felder als 0 Wert setzen;
			
    value = rc.msg.spar1;

    // German number format is assumed, so "1.234,56" becomes "1234,56" and then 1234.56. A value
    // typed with a dot, such as "1.5", therefore reads as 15. Text that still fails to parse gives
    // 0.
    value= Util.replaceAll(value, ".", "");
    value= Util.replaceAll(value, ",", ".");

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
