/*
 * Computes a field value from the formula in params, where variable names stand for numeric
 * contents of fields on the source form. process delegates to evaluateFormula, which parses params
 * with this object as the ValueResolver, evaluates the term, rounds the result to two decimals and
 * formats it. resolveValue serves the names the term refers to, through the shared sourceObject
 * field set at the start of each evaluation.
 */
package de.belterix.jfp.validation;

import de.belterix.util.StringUtils;
import de.belterix.mp.ParseException;
import de.belterix.mp.Parser;
import de.belterix.mp.Term;
import de.belterix.mp.ValueResolver;
import de.belterix.mp.impl.ParserImpl;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ParameterizedValidator;
import de.belterix.support.DecimalFormatter;

class FormulaEvaluator extends BaseValidator implements ValueResolver, ParameterizedValidator {
	private MessageRezeptor sourceObject;

	@Override
	public String process(String cont,ObjectGenobj  source_obj) {
		return evaluateFormula(cont,source_obj);
	}
	
	public String evaluateFormula(String in,ObjectGenobj  source_obj) {
		// Stored so that resolveValue can address the source form while the formula is parsed
		// and evaluated.
		sourceObject=source_obj.getForm();
		Parser parser=new ParserImpl();
		Term term=null;
		try {
			term=parser.parse(params,this);
		} catch (ParseException e) {
			e.printStackTrace();
			// On a parse error the incoming content is returned unchanged.
			return in;
		}
		double result=term.evalD(null);
		// round to two decimal places, half away from zero
		if(result>=0.0) {
			// Example: 1.236 gives 123.6 + 0.5 = 124.1, which truncates to 124 and becomes 1.24;
			// -1.236 gives -124.1, which truncates to -124 and becomes -1.24.
			result = (long) (result*100 + 0.5) / 100.0;
		}
		else { 
			result = (long) (result*100.0 - 0.5) / 100.0;
		}
		in=Double.toString(result);
		in=DecimalFormatter.normalize(in);
		in=DecimalFormatter.format(in);
		in=de.belterix.jfp.validation.interfaces.ValidatorBaseclass.nkFormat(in,2);
		return in;
	}

	@Override
	public double resolveValue(String name) {
		double rv=0.0;
		NamedObjectMessage m=new NamedObjectMessage(name,Message.GETVALUE,0,sourceObject);
		// A failed lookup yields 0.0 rather than an error.
		if(false==m.message.retval) return rv;
		// Converts German notation: thousands dots are removed and the comma becomes the decimal
		// point, so '1.234,5' becomes '1234.5'.
		String cont=StringUtils.replaceAll(m.message.spar1,".","");
		cont=StringUtils.replaceAll(cont,",",".");
		try {
			rv=Double.parseDouble(cont);
		}
		catch(NumberFormatException e) {
			// keep 0.0
			rv=0.0;
		}
		return rv;
	}

	
}
