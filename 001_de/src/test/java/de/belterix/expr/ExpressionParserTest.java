package de.belterix.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.belterix.expr.impl.ExpressionParserImpl;

import org.junit.Test;

public class ExpressionParserTest {

    private final ExpressionParser parser = new ExpressionParserImpl();

    /** field values as the calculator validators hand them in through a VariableResolver */
    private final VariableResolver fields = new VariableResolver() {
        public double getValue(String name) {
            return "feld.netto".equals(name) ? 100.0 : 0.0;
        }
    };

    private double eval(String formula) throws ParseException {
        return parser.parse(formula, fields).evaluate(null);
    }

    @Test
    public void precedenceAndAssociativity() throws ParseException {
        assertEquals(14.0, eval("2+3*4"), 0.0);
        assertEquals(-4.0, eval("-2^2"), 0.0);
        assertEquals(512.0, eval("2^3^2"), 0.0);
        assertEquals(2.0, eval("10 % 4"), 0.0);
        assertEquals(1.0, eval("(1 < 2) && not (3 > 4)"), 0.0);
    }

    @Test
    public void divisionIsNotIntegerDivisionButIntOperandsStayInt() throws ParseException {
        assertEquals(3.5, eval("7/2"), 0.0);
        assertTrue(parser.parse("7*2", fields).isInt());
        assertEquals(Expression.DOUBLE, parser.parse("7/2", fields).getType());
    }

    @Test
    public void fieldsFunctionsAndConstants() throws ParseException {
        assertEquals(119.0, eval("feld.netto * 1.19"), 1e-9);
        assertEquals(0.0, eval("unbekannt"), 0.0);
        assertEquals(2.35, eval("round(2.345, 2)"), 1e-9);
        assertEquals(3.0, eval("max(1.5, 3)"), 0.0);
        assertEquals(3.0, eval("abs(-3)"), 0.0);
        assertEquals(Math.PI, eval("PI"), 0.0);
    }

    @Test
    public void syntaxErrorsAreParseExceptions() {
        String[] bad = { "2+", "(1+2", "nofunction(1)", "1 2" };
        for (int i = 0; i < bad.length; i++) {
            try {
                eval(bad[i]);
                fail(bad[i]);
            } catch (ParseException expected) {
                // expected
            }
        }
    }
}
