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
 * Funktion um einen einfachen Rechner darzustellen.
 * <p>
 * In den Klammern stehen durch Komma getrennt
 * die Anzahl der Nachkommastellen, die bei der Berechnung verwendet werden; und der
 * Rest der aufs Textobjekt geht, ist die Formel.<br>
 * Das Ergebnis wird auf diese Anzahl Nachkommastellen (Vorgabe: 2) gerundet und mit
 * Tausendertrennzeichen ausgegeben.
 * <p>
 * Die in der Formel vorkommenden Values werden mittels des
 * <code>ValueResolver</code> aufgelöst; für jeden in der Formel vorkommenden Value wird
 * die <code>resolveValue</code>-Methode aufgerufen.
 * <p>
 * Dies können auch aufgefächerte Value wie <code>a.b.c[2].d</code> sein, aber auch
 * einfache Values.
 * <p>
 * Die Auflösung der Values geschieht bei der Namensauflösung von MessageNames oder dem Inhalt
 * welcher Art von Feld darf nicht vorausgesetzt werden.
 * <p>
 * Ein Beispiel:<br>
 * <code>=:param:Calculator:2,Abstockung.Eigenkapital+Abstockung.Abstockungsanteil+Abstockung.Provisionsanteil+Ergebnisse.Bauspardarlehen+Ergebnisse.Darlehen</code>
 */
class CalculatorThousandsSeparator extends ValidatorBaseclass implements ValueResolver,
        ValidatorInterfaceContentFeeder {
    private String formula = "0";
    private int nkstellen = 2;
    private MessageRezeptor form;

    public CalculatorThousandsSeparator() {
        super();
    }

    /**
     * Same format as Calculator: "<decimal places>,<formula>", split at the first comma only, e.g.
     * "2,a+b". Empty params keep 2 places and formula "0", and a non-numeric first entry falls
     * back to 2.
     */
    public boolean setParams(String params) {
        super.setParams(params);

        if (params.length() == 0) {
            return true;
        }

        String nk = Jre131.parseEntry(params, 0, ",");
        try {
            if (null != nk) {
                nkstellen = Integer.parseInt(nk);
            }
        } catch (NumberFormatException e) {
            nkstellen = 2;
        }

        // Without a comma the formula keeps its previous value, initially "0".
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

    /**
     * Wertet die Formel aus, rundet das Ergebnis auf die Nachkommastellen und
     * liefert es mit Tausendertrennzeichen formatiert zurück.
     */
    public String doIt(String in, ObjectGenobj source_obj) {
        // Set before parsing, because resolveValue is called back by the parser and needs the
        // form.
        this.form = source_obj.getForm();
        Parser parser = new ParserImpl();
        Term term = null;

        try {
            term = parser.parse(formula, this);
        } catch (ParseException e) {
            e.printStackTrace();
            return in; // wenn Syntaxfehler vorliegen
        }
        // The number is rounded first. The text then has its exponent notation resolved, gets
        // thousands separators inserted and finally passes through nkFormat, in that order.
        double result = term.evalD(null);
        result = round(result, nkstellen);

        in = Double.toString(result);
        in = JfpCt.resolveExpDouble(in);
        in = JfpCt.insertThousandsSeparators(in);
        in = nkFormat(in, nkstellen);
        return in;
    }

    /**
     * Dots are dropped and the comma becomes the decimal point, so "1.234,56" yields 1234.56.
     * Unknown names and unparsable content count as 0.0.
     */
    public double resolveValue(String name) {
        double rv = 0.0;
        MessageName m = new MessageName(name, Message.GETVALUE, 0, form);

        if (!m.msg.retval) {
            return rv;
        }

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
