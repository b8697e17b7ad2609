/*
 * Runs GA_2009.main without arguments, captures standard output, and expects the printed result to
 * be false.
 */
package de.synevan.lal.ga;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GA_2009Test {

    @Test
    public void mainPrueftDieLeereTupelListe() {
        PrintStream alt = System.out;
        ByteArrayOutputStream aus = new ByteArrayOutputStream();
        System.setOut(new PrintStream(aus, true));
        try {
            GA_2009.main(new String[0]);
        } finally {
            // Restoring System.out in finally keeps later tests printing normally even if main
            // throws.
            System.setOut(alt);
        }
        assertTrue(aus.toString(), aus.toString().contains("Ergebnis: false"));
    }
}
