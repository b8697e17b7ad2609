package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;

import java.util.GregorianCalendar;

/**
 * Berechnet ein Datum als Anzahl Werktage ab einem Stichtag (berechnedatumbundwerktage);
 * Samstage, Sonntage und bundesweite Feiertage zaehlen nicht als Werktag.
 */
class ValidatorDatumBerechnetBUNDWerktage extends ValidatorDatumBerechnetWerktage
{
	private final ValidatorDatumBerechnetMeidetBUNDFeiertage bund = new ValidatorDatumBerechnetMeidetBUNDFeiertage();

	boolean isFeiertag(GregorianCalendar zuUntersuchendesDatum, JfpForm form)
	{
		return bund.isFeiertag(zuUntersuchendesDatum, form);
	}
}
