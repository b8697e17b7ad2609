package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpForm;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Feiertagsregel Bayern (berechnedatumohnebayfeiertage): Samstage, Sonntage, die bayerischen
 * Feiertage (die beweglichen aus dem Osterdatum berechnet) und bis zu zehn Daten aus den
 * Formularfeldern SYS_ADD_FEIERTAG1..10.
 */
class ValidatorDatumBerechnetMeidetBAYERNFeiertage extends ValidatorDatumBerechnetMeidetFeiertage
{
	/** feste Feiertage als Monat*100+Tag: Neujahr, Hl. Drei Koenige, 1. Mai, Mariae Himmelfahrt, Einheit, Allerheiligen, Weihnachten */
	private static final int[] FESTE = {101, 106, 501, 815, 1003, 1101, 1225, 1226};
	/** bewegliche Feiertage als Abstand zum Ostersonntag: Karfreitag, Ostermontag, Himmelfahrt, Pfingstmontag, Fronleichnam */
	private static final int[] BEWEGLICHE = {-2, 1, 39, 50, 60};

	boolean isFeiertag(GregorianCalendar aDatum, JfpForm form)
	{
		int wt = aDatum.get(Calendar.DAY_OF_WEEK);
		if (Calendar.SATURDAY == wt || Calendar.SUNDAY == wt) return true;
		int md = (aDatum.get(Calendar.MONTH) + 1) * 100 + aDatum.get(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < FESTE.length; i++)
			if (FESTE[i] == md) return true;
		GregorianCalendar ostern = ostersonntag(aDatum.get(Calendar.YEAR));
		for (int i = 0; i < BEWEGLICHE.length; i++) {
			GregorianCalendar c = (GregorianCalendar) ostern.clone();
			c.add(Calendar.DAY_OF_MONTH, BEWEGLICHE[i]);
			if (c.get(Calendar.DAY_OF_YEAR) == aDatum.get(Calendar.DAY_OF_YEAR)) return true;
		}
		String strDatum = getFormattedDateString(aDatum);
		for (int i = 1; i <= 10; i++) {
			MessageName m = new MessageName("SYS_ADD_FEIERTAG" + i, Message.GETVALUE, 0, form);
			if (m.msg.retval && null != m.msg.spar1) {
				JfpDate feiertag = getDatum(m.msg.spar1.trim());
				if (isDateExisting(feiertag) && strDatum.equals(makeGermanFullDate(feiertag)))
					return true;
			}
		}
		return false;
	}

	/** Ostersonntag nach der Gaussschen Osterformel (gregorianischer Kalender) */
	static GregorianCalendar ostersonntag(int jahr)
	{
		int a = jahr % 19, b = jahr / 100, c = jahr % 100, d = b / 4, e = b % 4;
		int f = (b + 8) / 25, g = (b - f + 1) / 3, h = (19 * a + b - d - g + 15) % 30;
		int i = c / 4, k = c % 4, l = (32 + 2 * e + 2 * i - h - k) % 7;
		int m = (a + 11 * h + 22 * l) / 451;
		int monat = (h + l - 7 * m + 114) / 31, tag = (h + l - 7 * m + 114) % 31 + 1;
		return new GregorianCalendar(jahr, monat - 1, tag);
	}
}
