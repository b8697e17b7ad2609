/*
 * Sorts the balance by its sign. A negative balance goes to the 4 pair as its absolute value, and
 * zero or a positive balance goes to the 6 pair. The other pair is cleared.
 */
package de.belterix.jfp.kundenplugin;

import de.belterix.jfp.plugin.PhaselisPlugin;

/**
		Konten-Spezialfall fuer Konto 7635: Saldo je nach Vorzeichen auf Feld 4 oder Feld 6 verteilen.
*/

public class Lampe7635 extends PhaselisPlugin {

 double SaldoAbschlussposten = 0;
 String Buchungskonto;


	public void changeSaldoAbschlussposten()
	{
		SaldoAbschlussposten = getDouble("SaldoAbschlussposten", 0.0);
		Buchungskonto        = getString("Buchungskonto", "");
		// Example: -1234.5 is written to field 4 as "1.234,50".
		if (SaldoAbschlussposten < 0)
		{
			 set("SaldoAbschlussposten4", format.germanCurrencyTS(-SaldoAbschlussposten));
			 set("Buchungskonto4", Buchungskonto);

			 set("SaldoAbschlussposten6", "");
			 set("Buchungskonto6", "");
		}
		else
		{
			 set("SaldoAbschlussposten6", format.germanCurrencyTS(SaldoAbschlussposten));
			 set("Buchungskonto6", Buchungskonto);

			 set("SaldoAbschlussposten4", "");
			 set("Buchungskonto4", "");
		}
	}

	/**
	 * Reruns the split so the account number copied into field 4 or 6 follows the change.
	 */
	public void changeBuchungskonto()
	{
		changeSaldoAbschlussposten();
	}


}
