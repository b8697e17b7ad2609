package de.belterix.jfp.validation;
import de.belterix.jfp.callback.Checker;

import java.util.GregorianCalendar;

import de.belterix.jfp.objects.ObjectGenobj;

/**
 * Validator Datum meidet Tage vor einem bestimmten Datum<BR>
 * (das Mindestdatum selbst ist zulässig).
 */
class DateRangeValidator extends DatePickerValidator implements Checker {
    GregorianCalendar minDate = null;
    String sDate_MindestDatum = null;

    /**
     * super.setMinDate always runs first. On empty, malformed or nonexistent input this returns
     * false and keeps the previous minDate and sDate_MindestDatum. A null argument throws at
     * trim().
     */
    public boolean setValue(String durchsuchtNach) {
        super.setValue(durchsuchtNach);

        /* wir prüfen ob ein verwertbarer String übergeben wurde- */
        String sNeuesMindestDatum = durchsuchtNach.trim();
        if (0 == sNeuesMindestDatum.length()) {
            return false;
        }

        // erst einmal muß es ein gültiges Format haben, sonst habens eh keinen
        // Zweck.
        if (false == this.isValidDateOrEmpty(sNeuesMindestDatum)) {
            return false;
        }

        DateParts dp_MinDate = this.parseDate(sNeuesMindestDatum);
        // ... und after that: auf gültigkeit prüfen ...
        if (false == this.isValidDate(dp_MinDate)) {
            return false;
        }

        {
            this.minDate = this.toCalendar(dp_MinDate);
            this.sDate_MindestDatum = sNeuesMindestDatum;
            return true;
        }
    }

    /**
     * An entry is checked in this order: blank, format, existence, minimum. The first check that
     * fails sets errorMessage. A null entry throws at trim().
     */
    public boolean check(String werteingabe, ObjectGenobj jfpO) {
        DateParts dp_AusWertEingabe = null;

        // wir prüfen ob ein verwertbarer String übergeben wurde:
        werteingabe = werteingabe.trim();
        if (0 == werteingabe.length()) {
            // klar, ohne Eingabe kein Fehler
            return true;
        }

        // erst einmal muß es ein gültiges Format haben, sonst habens eh keinen
        // Zweck.
        if (false == DateValidatorBase.isValidDateOrEmpty(werteingabe)) {
            // in diesem Validator kommt dieser Text aus der Basisklasse ...
            errorMessage = DATE_FORMAT_HINT;
            return false;
        }

        /* Textstring in eine DateParts-Struktur konvertieren ... */
        dp_AusWertEingabe = this.parseDate(werteingabe);

        // ... und after that: auf gültigkeit prüfen ...
        if (false == this.isValidDate(dp_AusWertEingabe)) {
            errorMessage =
                    "Dieses Datum existiert nicht.";
            return false;
        }

        // from now: dp_AusWertEingabe is ok-.
        GregorianCalendar gc_FromUserEnteredDate = this.toCalendar(
                dp_AusWertEingabe);

        // das Mindestdatum selbst ist zulässig, nur Tage davor nicht
        if (gc_FromUserEnteredDate.before(this.minDate)) {
            errorMessage =
                    "Dieses Datum liegt vor dem "
                    + this.sDate_MindestDatum
                    + ", es sollte aber danach (incl. '"
                    + this.sDate_MindestDatum
                    + "') liegen.";
            return false;
        }

        // before() is strict, so the minimum date itself passes. If setMinDate never succeeded,
        // minDate is null; Calendar.before returns false for a non-Calendar argument, so every
        // existing date is accepted.
        return true;

    }


}
