package de.belterix.jfp.validation;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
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
 * Das Ergebnis wird auf diese Anzahl Nachkommastellen (Vorgabe: 2) gerundet ausgegeben.
 * <p>
 * Die in der Formel vorkommenden Values werden mittels des
 * <code>ValueResolver</code> aufgelöst; für jeden in der Formel vorkommenden Value wird
 * die <code>resolveValue</code>-Methode aufgerufen.
 * <p>
 * Dies können auch aufgefächerte Value wie <code>a.b.c[2].d</code> sein, aber auch
 * einfache Values.
 * <p>
 * Die Auflösung der Values geschieht bei der Namensauflösung von Messagenames oder dem Inhalt
 * welcher Art von Feld darf nicht vorausgesetzt werden.
 * <p>
 * Ein Beispiel:<br>
 * <code>=:param:Calculator:2,Abstockung.Eigenkapital+Abstockung.Abstockungsanteil+Abstockung.Provisionsanteil+Ergebnisse.Bauspardarlehen+Ergebnisse.Darlehen</code>
 */
class Calculator extends ValidatorBaseclass implements ValueResolver,
        ValidatorInterfaceContentFeeder {
    private static Logger logger = Logger.getLogger("Calculator");
    private String formula = "0";
    private int nkstellen = 2;
    private MessageRezeptor form;

    public Calculator() {
        super();
    }

    /**
     * Format is "<decimal places>,<formula>", e.g. "2,a+b" gives nkstellen 2 and formula "a+b".
     * Only the first comma splits, so the formula may contain further commas. Empty params keep
     * the defaults of 2 places and formula "0". A non-numeric first entry falls back to 2.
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
            logger.error("error in params - Integer expected: " + params + " - " + e.getMessage());
            nkstellen = 2;
        }

        int index = params.indexOf(',');

        // Without a comma the formula keeps its previous value, initially "0".
        if (index != -1) {
            try {
                formula = params.substring(index + 1);
            } catch (IndexOutOfBoundsException e) {
                logger.error("error in params:" + params + " - " + e.getMessage());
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
     * liefert es mit Dezimalkomma formatiert zurück.
     */
    public String doIt(String in, ObjectGenobj source_obj) {
        // Must be set before parsing, because the parser calls resolveValue back and that needs
        // the form to look up names.
        this.form = source_obj.getForm();
        Parser parser = new ParserImpl();
        Term term = null;

        try {
            term = parser.parse(formula, this);
        } catch (ParseException e) {
            e.printStackTrace();

            return in; // wenn Syntaxfehler vorliegen
        }

        double result = term.evalD(null);
        result = round(result, nkstellen);

        in = Double.toString(result);
        in = JfpCt.resolveExpDouble(in);
        in = Jre131.replaceAll(in, ".", ",");

        // Double.toString uses a dot and may use exponent notation, hence resolveExpDouble before
        // the dot becomes a decimal comma, e.g. 1234.5 gives "1234,5".
        return nkFormat(in, nkstellen);
    }

    /**
     * Reads the named content via message 6 in German notation. Dots are dropped as thousands
     * separators and the comma becomes the decimal point, so "1.234,56" yields 1234.56. Unknown
     * names and unparsable content count as 0.0.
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
