package de.belterix.jfp.validation;

import de.belterix.formula.FormulaException;
import de.belterix.formula.FormulaParser;
import de.belterix.formula.Term;
import de.belterix.formula.VariableResolver;
import de.belterix.formula.parser.DefaultFormulaParser;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.message.MessageContext;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.ParameterizedValidator;
import de.belterix.util.StringUtils;
import de.belterix.support.DecimalFormatter;

/**
 * Diese Validatorklasse wird dazu verwendet, einen berechneten Wert abzuspeichern.
 * Parameter: &lt;Nachkommastellen&gt;,&lt;Formel&gt;
 */
class FormulaValidator extends BaseValidator implements VariableResolver, ParameterizedValidator
{
	private String formula = "0";
	private int decimalPlaces = 2;
	private MessageContext sourceForm;

	@Override
	public boolean setParams(String params)
	{
		super.setParams(params);

		// Empty params keeps the defaults: two decimal places and formula "0".
		if(params.length()==0)
			return true;
		String nk;
		nk = StringUtils.getSegment( params, 0, "," );

		try
		{
			// A non-numeric first segment falls back to two decimal places.
			if(null != nk)
				decimalPlaces = Integer.parseInt(nk);
		} catch( NumberFormatException e )
		{
			decimalPlaces = 2;
		}
		
		// The formula is everything after the first comma, so it may contain further commas.
		// "1,A*2" gives 1 decimal place and "A*2". Without a comma, only the decimal places
		// change.
		int index = params.indexOf(',');
		if(index!=-1)
		{
			try
			{
				formula = params.substring(index+1);
			}
			catch( IndexOutOfBoundsException e )
			{
				formula = "0";
			}
		}
		return true;
	}
	
	@Override
	public String transform(String cont, FormObject source_obj)
	{
		return calculate( cont, source_obj );
	}
	
	public String calculate(String in, FormObject source_obj)
	{
		// the fields referenced by the formula are read through this context
		this.sourceForm = source_obj.getMessageContext();

		// sourceForm is set first because getVariable reads the referenced fields through it.
		FormulaParser parser = new DefaultFormulaParser();
		Term term = null;

		try
		{
			// A formula that does not parse returns the input unchanged.
			term = parser.parse(formula,this);
		} catch( FormulaException e)
		{
			e.printStackTrace();
			return in;
		}
		double result = term.evaluate(null);
		// Rounds first, then converts to local notation, adds grouping separators and pads to
		// decimalPlaces.
		result = round(result, decimalPlaces);
		in = Double.toString(result);
		in = DecimalFormatter.toLocalNotation( in ); // convert to the local separator notation
		in = DecimalFormatter.addGroupingSeparators( in ); // add separators into the decimal notation
		in = formatDecimalPlaces(in,decimalPlaces);
		
		return in;
	}

	@Override
	public double getVariable(String name)
	{
		double rv = 0d;
		
		// this method gets called for every reference to a 
		// variable in the formula at hand
		// we have to read the appropriate field using the field name
	
		NamedObjectMessage m = new NamedObjectMessage(name, 6, 0, sourceForm); 
		// A field that is not valid counts as 0.
		if( false==m.message.valid )
			return rv;
			
		// clean the input
		
		String cont = StringUtils.replaceAll( m.message.value, ".", "" );
		// Converts local notation for parseDouble: "1.234,56" becomes "1234,56" and then
		// "1234.56". Unparsable text counts as 0.
		cont = StringUtils.replaceAll( cont, ",", "." );
		
		// parse the input
		try
		{
			rv = Double.parseDouble(cont);
		} catch (NumberFormatException e)
		{
			rv = 0d;
		}	

		
		return rv;
	}
}
