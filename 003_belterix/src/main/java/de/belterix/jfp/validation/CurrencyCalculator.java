/*
 * Feeds a field with the result of a formula taken from the validator parameters, rounded to two
 * decimals and formatted with thousands separators. The parser receives this object as its
 * ValueResolver, so resolveValue reads each named form field and turns its number text, with dots
 * for grouping and a comma as decimal mark, into a double. doIt sets the form before parsing
 * because resolveValue queries it.
 */
package de.belterix.jfp.validation;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.Jre131;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentFeeder;
import de.belterix.mp.ParseException;
import de.belterix.mp.Parser;
import de.belterix.mp.Term;
import de.belterix.mp.ValueResolver;
import de.belterix.mp.impl.ParserImpl;

/**
 * Eine Berechnung, um z.b. Dezimalstellen Transparent zu beschneiden.
 */
class CurrencyCalculator extends ValidatorBaseclass
                      implements ValueResolver,
                                 ValidatorInterfaceContentFeeder
{
	
	/**
	 * Set on every doIt call so resolveValue queries fields of the form that owns the object being
	 * fed.
	 */
	private MessageRezeptor form;

	/* (non-Javadoc)
	 * @see ValidatorInterfaceContentFeeder#contentFeeder(java.lang.String, ObjectGenobj)
	 */
	public String contentFeeder(String cont, ObjectGenobj source_obj)
	{
		return doIt(cont, source_obj);
	}

	public String doIt(String in, ObjectGenobj source_obj)
	{
		form = source_obj.getForm();
      // Formel aus den Parametern parsen
      Parser    parser  = new ParserImpl();
      Term      term = null;
      try
      {
         // The formula is parsed again on every call, with this object passed to resolve its
         // names.
         term = parser.parse(m_params, this);
      }
      catch (ParseException e)
      {
         // A parse error prints the stack trace and returns the input content unchanged.
         e.printStackTrace();
         return in;
      }

      // Ergebnis berechnen
      double result = term.evalD(null);
      
      // Rounds half away from zero by scaling, adding or subtracting 0.5 and truncating through
      // the long cast: 1.006 gives 100.6+0.5=101.1, then 101, then 1.01; -1.006 gives -101.1, then
      // -101, then -1.01.
      if (result >= 0)
	      result = (long)(result * 100 + 0.5) / 100.0;
      else
	      result = (long)(result * 100 - 0.5) / 100.0;

      in = Double.toString(result);
      
		in = JfpCt.resolveExpDouble(in);
		in = JfpCt.insertThousandsSeparators(in);
		in = nkFormat(in, 2);
      
      // The text has passed through resolveExpDouble, since Double.toString uses exponent form
      // such as 1.0E7 for large values, then through thousands separators and nkFormat with 2.
      return in;
	}

	/* (non-Javadoc)
	 * @see ValueResolver#resolveValue(java.lang.String)
	 */
	public double resolveValue(String name)
	{
		double rv = 0;
      MessageName m = new MessageName(name, Message.GETVALUE, 0, form);
      // A field that does not answer GETVALUE counts as 0.
      if (!m.msg.retval)
         return rv;
      
      // Example: 1.234,56 becomes 1234,56 and then 1234.56; text that still fails to parse also
      // yields 0.
      String cont = Jre131.replaceAll(m.msg.spar1, ".", "");
      cont = Jre131.replaceAll(cont, ",", ".");

      try
      {
	      rv = Double.parseDouble(cont);
      }
      catch (NumberFormatException e)
      {
      	rv = 0;
      }
		return rv;
	}

}
