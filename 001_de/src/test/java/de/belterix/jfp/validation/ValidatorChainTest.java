package de.belterix.jfp.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** 001's validators as the form objects reach them: by keyword through a ValidatorChain */
public class ValidatorChainTest {

    private static ValidatorChain chain(String keyword, String params) {
        ValidatorChain chain = new ValidatorChain();
        assertTrue(keyword, chain.addValidator(keyword, params));
        return chain;
    }

    @Test
    public void keywordsAndClassNamesResolve() {
        ValidatorChain chain = new ValidatorChain();
        assertFalse(chain.addValidator("gibtsnicht", ""));
        assertTrue(chain.addValidator("de.belterix.jfp.validation.DigitsOnlyValidator", ""));
        assertFalse(chain.accept('x', "", 0, ""));
        assertFalse(chain.validate("1x", null));
        assertTrue(chain.getErrorMessage().indexOf("'x'") > 0);
    }

    @Test
    public void currencyAmount() {
        ValidatorChain chain = chain("betrag", "2");
        // thousands separators are stripped before the check, letters are refused
        assertTrue(chain.validate("1.234,5", null));
        assertFalse(chain.validate("12a", null));
        assertTrue(chain.getErrorMessage().indexOf("'a'") > 0);
        assertEquals("1.234,50", chain.format("1234,5"));
        assertEquals("-1.234.567,00", chain.format("-1234567"));
        // typing: one comma only, no third decimal
        assertFalse(chain.accept(',', "1,2", 3, ""));
        assertFalse(chain.accept('5', "1,23", 4, ""));
        assertTrue(chain.accept('5', "1,2", 3, ""));
    }

    @Test
    public void dateAndTime() {
        ValidatorChain date = chain("datum", "");
        assertFalse(date.validate("31.02.2024", null));
        assertEquals("Dieses Datum existiert nicht.", date.getErrorMessage());
        assertFalse(date.validate("1.2.3", null));
        assertTrue(date.validate("1.2.24", null));
        assertEquals("01.02.24", date.format("1.2.24"));
        ValidatorChain time = chain("uhrzeit", "");
        assertFalse(time.validate("25:00", null));
        assertTrue(time.validate("9:5", null));
        assertEquals("09:05", time.format("9:5"));
    }

    @Test
    public void uppercaseAndMailAddress() {
        ValidatorChain upper = chain("nurgroßschrift", "");
        assertEquals('A', upper.transform('a'));
        assertFalse(upper.accept('a', "", 0, ""));
        assertTrue(upper.accept('Ä', "", 0, ""));
        assertEquals("ABC", upper.format("abc"));
        ValidatorChain mail = chain("emailadresse", "");
        assertTrue(mail.validate("a@b.de", null));
        assertFalse(mail.validate("ab.de", null));
    }
}
