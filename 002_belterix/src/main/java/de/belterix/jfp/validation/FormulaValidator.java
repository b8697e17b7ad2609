package de.belterix.jfp.validation;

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
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.api.ParameterizedValidator;
import de.belterix.util.StringUtils;
import de.belterix.support.DecimalFormatter;

/**
 * Diese Validatorklasse wird dazu verwendet, einen berechneten Wert abzuspeichern.
 * Parameter: &lt;Nachkommastellen&gt;,&lt;Formel&gt;
 */
class FormulaValidator extends BaseValidator implements ValueResolver, ParameterizedValidator
{
	private String formula = "0";
	private int decimalPlaces = 2;
	private MessageRezeptor sourceForm;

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
	public String process(String cont, ObjectGenobj source_obj)
	{
		return calculate( cont, source_obj );
	}
	
	public String calculate(String in, ObjectGenobj source_obj)
	{
		// the fields referenced by the formula are read through this context
		this.sourceForm = source_obj.getForm();

		// sourceForm is set first because resolveValue reads the referenced fields through it.
		Parser parser = new ParserImpl();
		Term term = null;

		try
		{
			// A formula that does not parse returns the input unchanged.
			term = parser.parse(formula,this);
		} catch( ParseException e)
		{
			e.printStackTrace();
			return in;
		}
		double result = term.evalD(null);
		// Rounds first, then converts to local notation, adds grouping separators and pads to
		// decimalPlaces.
		result = ValidatorBaseclass.round(result, decimalPlaces);
		in = Double.toString(result);
		in = DecimalFormatter.toLocalNotation( in ); // convert to the local separator notation
		in = DecimalFormatter.addGroupingSeparators( in ); // add separators into the decimal notation
		in = ValidatorBaseclass.nkFormat(in,decimalPlaces);
		
		return in;
	}

	@Override
	public double resolveValue(String name)
	{
		double rv = 0d;
		
		// this method gets called for every reference to a 
		// variable in the formula at hand
		// we have to read the appropriate field using the field name
	
		NamedObjectMessage m = new NamedObjectMessage(name, Message.GETVALUE, 0, sourceForm); 
		// A field that is not valid counts as 0.
		if( false==m.message.retval )
			return rv;
			
		// clean the input
		
		String cont = StringUtils.replaceAll( m.message.spar1, ".", "" );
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
