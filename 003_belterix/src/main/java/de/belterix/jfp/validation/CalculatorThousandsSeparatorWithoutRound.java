/*
 * Evaluates a formula from the parameters against values of other fields, then formats the raw
 * result with thousands separators and a fixed number of decimals. setParams must run first to
 * fill formula and nkstellen. doIt stores the form before parsing so that resolveValue, called
 * back through the parser's ValueResolver, can look names up in that form. Unlike the rounding
 * calculators, no rounding step comes before formatting.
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

class CalculatorThousandsSeparatorWithoutRound extends ValidatorBaseclass implements
        ValueResolver, ValidatorInterfaceContentFeeder {

    private String formula = "0";
    private int nkstellen = 2;
    private MessageRezeptor form;

    public CalculatorThousandsSeparatorWithoutRound() {
        super();
    }

    public boolean setParams(String params) {
        super.setParams(params);

        if (params.length() == 0) {
            return true;
        }

        // Entry 0 is the decimal count; a non-integer such as "x,a+b" falls back to 2.
        String nk = Jre131.parseEntry(params, 0, ",");
        try {
            if (null != nk) {
                nkstellen = Integer.parseInt(nk);
            }
        } catch (NumberFormatException e) {
            nkstellen = 2;
        }

        // The formula is everything after the first comma, so it may itself contain commas. With
        // no comma at all, "3" gives 3 decimals and the formula stays "0".
        int index = params.indexOf(',');
        if (index != -1) {
            try {
                formula = params.substring(index + 1);
            } catch (IndexOutOfBoundsException e) {
                formula = "0";
            }
        }
        return true;
    }

    public String contentFeeder(String cont, ObjectGenobj source_obj) {

        return doIt(cont, source_obj);
    }

    public String doIt(String in, ObjectGenobj source_obj) {
        this.form = source_obj.getForm();
        Parser parser = new ParserImpl();
        Term term = null;

        try {
            term = parser.parse(formula, this);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a syntax error the incoming content is returned unchanged.
            return in; // wenn Syntaxfehler vorliegen
        }
        // The unrounded double goes straight into formatting; any digits beyond nkstellen are
        // handled only by nkFormat.
        double result = term.evalD(null);

        in = Double.toString(result);
        in = JfpCt.resolveExpDouble(in);
        in = JfpCt.insertThousandsSeparators(in);
        in = nkFormat(in, nkstellen);
        return in;
    }

    public double resolveValue(String name) {
        double rv = 0.0;
        // A failed lookup yields 0.0.
        MessageName m = new MessageName(name, Message.GETVALUE, 0, form);

        if (!m.msg.retval) {
            return rv;
        }

        // Converts German number notation: "1.234,5" loses its dots to become "1234,5", then its
        // comma becomes a dot to give 1234.5; unparsable text counts as 0.0.
        String cont = m.msg.spar1;
        cont = Jre131.replaceAll(cont, ".", "");
        cont = Jre131.replaceAll(cont, ",", ".");
        try {
            rv = Double.parseDouble(cont);
        } catch (NumberFormatException e) {
            rv = 0.0;
        }
        return rv;
    }
}
