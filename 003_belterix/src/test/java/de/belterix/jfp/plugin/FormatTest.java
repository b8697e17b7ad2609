/*
 * Runs Format.main with System.out redirected into a UTF-8 buffer and checks each printed
 * "expected == result" line. It then calls the German currency formatting and parsing helpers
 * directly.
 */
package de.belterix.jfp.plugin;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Format.main prints its rounding checks as "expected == result"; the number helpers behind them.
 */
public class FormatTest {

  @Test
  public void mainPrintsRoundingChecksThatHold() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // System.out is restored in finally, so an exception from main still leaves the runner's
    // output in place.
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    try {
      Format.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    List<String> checks = new ArrayList<String>();
    for (String line : printed.toString("UTF-8").split("\\R"))
      if (line.contains(" == "))
        checks.add(line);
    // Exactly six check lines must appear. Each is compared side against side, with the whole line
    // as the failure message.
    assertEquals(6, checks.size());
    for (String check : checks)
      assertEquals(check, check.split(" == ")[0], check.split(" == ")[1]);
  }

  @Test
  public void groupsThousandsAndReadsGermanNumbers() {
    Format f = new Format();
    assertEquals("-1.234.567,50", f.germanCurrencyTS(-1234567.5));
    assertEquals("1.000,00", f.germanCurrencyTS(1000.0));
    // -0.005 gives -0,01, so this half cent rounds away from zero.
    assertEquals("-0,01", f.germanCurrency(-0.005));
    assertEquals(1234.56, f.germanCurrency("1.234,56"), 1e-9);
    // Text that is not a number reads as 0.0.
    assertEquals(0.0, f.germanCurrency("zwölf"), 0.0);
  }
}
