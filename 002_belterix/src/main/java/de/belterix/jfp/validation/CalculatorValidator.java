/*
 * Evaluates a configured arithmetic formula and returns the result as text with a comma as the
 * decimal separator, rounded to a configured number of places. setParams reads the places and the
 * formula from one comma-separated parameter string. transform hands each field value to
 * evaluateFormula. evaluateFormula stores the source object's context, then parses the formula
 * with this object as the parser's VariableResolver. getVariable reads named objects through that
 * stored context, so the context must be set before parsing.
 */
package de.belterix.jfp.validation;

import de.belterix.expression.ExpressionException;
import de.belterix.expression.ExpressionParser;
import de.belterix.expression.Term;
import de.belterix.expression.VariableResolver;
import de.belterix.expression.parser.DefaultExpressionParser;
import de.belterix.jfp.validation.api.ParameterizedValidator;
import de.belterix.support.DecimalFormatter;
import de.belterix.util.Logger;
import de.belterix.util.StringUtils;

class CalculatorValidator extends de.belterix.jfp.validation.api.BaseValidator implements 
					VariableResolver,
          ParameterizedValidator {
	private static Logger log = Logger.create("Calculator");
  private String expression = "0";
	private int decimalPlaces = 2;
	private de.belterix.jfp.message.FormContext formContext;

  @Override
  public boolean setParams(String params) {
			super.setParams(params);
			// Empty params keep the defaults: 2 places and the formula "0".
			if (params.length() == 0) {
				return(true);
			}
			// Format: Nachkommastellen,Formel
			int index;
			// The text before the first comma is the number of places; a non-numeric value falls
			// back to 2.
			String nk = StringUtils.getSegment(params, 0, ",");
			try {
				if (null != nk) {
	        decimalPlaces = Integer.parseInt(nk);
				}
	    } catch (NumberFormatException e) {
				log.error("error in params - Integer expected: " + params + " - " + e.getMessage());
	      decimalPlaces = 2;
      }
		// Everything after the first comma becomes the formula, commas included, so "3,a+b" gives
		// 3 places and "a+b". Without a comma the formula stays as it was.
		index = params.indexOf(',');
		if (index != -1) {
			try {
	    		expression = params.substring(index + 1);
      } catch (IndexOutOfBoundsException e) {
				log.error("error in params:" + params + " - " + e.getMessage());
				expression = "0";
      }
    }
    return (true);
  }
  // Ersetzt den String durch das Ergebnis der Formel
  @Override
  public String transform(String cont, de.belterix.jfp.html.FormObject source_obj) {
		return(evaluateFormula(cont, source_obj));
  }
  public String evaluateFormula(String in, de.belterix.jfp.html.FormObject source_obj) {
		// Stored in a field because getVariable has no other way to reach the form context.
		formContext = source_obj.getContext();
    ExpressionParser parser = new DefaultExpressionParser(); 
    Term term = null;
    try { 
      term = parser.parse(expression, this);
    }
    catch (ExpressionException e) {
      e.printStackTrace();
      // A formula that does not parse leaves the field content unchanged.
      return in;
    }
    double result = term.evaluate(null);
		result = round(result, decimalPlaces);
		in = Double.toString(result);
		in = DecimalFormatter.toPlainNumber(in);
		in = StringUtils.replaceAll(in, ".", ",");
		// The dot from Double.toString has been replaced by a comma, so 12.5 becomes "12,5" before
		// this final rounding call.
		return round(in, decimalPlaces);
  }

  @Override
  public double getVariable(String name) {
		double rv = 0;
  	de.belterix.jfp.message.NamedObjectMessage m = new de.belterix.jfp.message.NamedObjectMessage(name, 6, 0, formContext);
    // An unknown object counts as 0.
    if (!m.message.found) {
      return rv;
    }
		// Dots are removed as grouping marks and the comma becomes the decimal point, so "1.234,5"
		// parses as 1234.5; unparseable text gives 0.
		String cont = StringUtils.replaceAll(m.message.value, ".", "");
		cont = StringUtils.replaceAll(cont, ",", ".");
    try {
      rv = Double.parseDouble(cont);
    } catch (NumberFormatException e) {
      rv = 0;
    }
    return rv;
      
  } 

}
