/*
 * Decides, for a date-calculating validator, whether a given day is a non-working day. isFeiertag
 * answers true for every Saturday and Sunday first. For any other day it builds a probe Holiday
 * from the calendar's day, month and year and compares it against the list from loadHolidays. That
 * list is the fixed table of dates for 2008 to 2012 plus up to ten dates read from the form fields
 * SYS_ADD_FEIERTAG1 to SYS_ADD_FEIERTAG10, so outside those years only weekends and form-supplied
 * dates count. Entries match on the calendar date alone, whatever their type or description.
 */
package de.belterix.jfp.validation;

import java.util.Calendar;
import java.util.GregorianCalendar;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.util2.Reporter;

class HolidayDateValidator extends ValidatorDatumBerechnetMeidetFeiertage {

    /**
     * Only used for the debug lines in isFeiertag that say why a day counted; the reporter name is
     * a fixed string and does not follow this class's name.
     */
    private static Reporter log = Reporter.create("ValidatorDatumMeidetFeiertageHESSEN");

    /**
     * isFeiertag treats both types the same; the type only changes the text of toString.
     */
    public final static int LEGAL_HOLIDAY = 1;
    /**
     * loadHolidays gives this type to every date read from the form, while each entry of the fixed
     * table carries LEGAL_HOLIDAY.
     */
    public final static int ADDED_HOLIDAY = 2;

    /* feststehende Feiertage; sie werden in der Methode loadHolidays
     * um ergänzte Feiertage erweitert.
     */
    final Holiday[] fixedHolidays = {
        // 2008:
        new Holiday(new DateParts(1, 1, 2008), LEGAL_HOLIDAY, "(DI)\tNeujahrstag"),
        new Holiday(new DateParts(21, 3, 2008), LEGAL_HOLIDAY, "(FR)\tKarfreitag"),
        new Holiday(new DateParts(24, 3, 2008), LEGAL_HOLIDAY, "(MO)\tOstermontag"),
        new Holiday(new DateParts(1, 5, 2008), LEGAL_HOLIDAY, "(DO)\tMaifeiertag"),
        new Holiday(new DateParts(1, 5, 2008), LEGAL_HOLIDAY, "(DO)\tChristi Himmelfahrt"),
        new Holiday(new DateParts(12, 5, 2008), LEGAL_HOLIDAY, "(MO)\tPfingstmontag"),
        new Holiday(new DateParts(22, 5, 2008), LEGAL_HOLIDAY, "(DO)\tFronleichnam"),
        new Holiday(new DateParts(3, 10, 2008), LEGAL_HOLIDAY, "(FR)\tTag der Deutschen Einheit"),
        new Holiday(new DateParts(25, 12, 2008), LEGAL_HOLIDAY, "(DO)\t1. Weihnachtsfeiertag"),
        new Holiday(new DateParts(26, 12, 2008), LEGAL_HOLIDAY, "(FR)\t2. Weihnachtsfeiertag"),
        // 2009:
        new Holiday(new DateParts(1, 1, 2009), LEGAL_HOLIDAY, "(DO)\tNeujahrstag"),
        new Holiday(new DateParts(10, 4, 2009), LEGAL_HOLIDAY, "(FR)\tKarfreitag"),
        new Holiday(new DateParts(13, 4, 2009), LEGAL_HOLIDAY, "(MO)\tOstermontag"),
        new Holiday(new DateParts(1, 5, 2009), LEGAL_HOLIDAY, "(FR)\tMaifeiertag"),
        new Holiday(new DateParts(21, 5, 2009), LEGAL_HOLIDAY, "(DO)\tChristi Himmelfahrt"),
        new Holiday(new DateParts(1, 6, 2009), LEGAL_HOLIDAY, "(MO)\tPfingstmontag"),
        new Holiday(new DateParts(11, 6, 2009), LEGAL_HOLIDAY, "(DO)\tFronleichnam"),
        new Holiday(new DateParts(3, 10, 2009), LEGAL_HOLIDAY, "(SA)\tTag der Deutschen Einheit"),
        new Holiday(new DateParts(25, 12, 2009), LEGAL_HOLIDAY, "(FR)\t1. Weihnachtsfeiertag"),
        new Holiday(new DateParts(26, 12, 2009), LEGAL_HOLIDAY, "(SA)\t2. Weihnachtsfeiertag"),
        // 2010:
        new Holiday(new DateParts(1, 1, 2010), LEGAL_HOLIDAY, "(FR)\tNeujahrstag"),
        new Holiday(new DateParts(2, 4, 2010), LEGAL_HOLIDAY, "(FR)\tKarfreitag"),
        new Holiday(new DateParts(5, 4, 2010), LEGAL_HOLIDAY, "(MO)\tOstermontag"),
        new Holiday(new DateParts(1, 5, 2010), LEGAL_HOLIDAY, "(SA)\tMaifeiertag"),
        new Holiday(new DateParts(13, 5, 2010), LEGAL_HOLIDAY, "(DO)\tChristi Himmelfahrt"),
        new Holiday(new DateParts(24, 5, 2010), LEGAL_HOLIDAY, "(MO)\tPfingstmontag"),
        new Holiday(new DateParts(3, 6, 2010), LEGAL_HOLIDAY, "(DO)\tFronleichnam"),
        new Holiday(new DateParts(3, 10, 2010), LEGAL_HOLIDAY, "(SO)\tTag der Deutschen Einheit"),
        new Holiday(new DateParts(25, 12, 2010), LEGAL_HOLIDAY, "(SA)\t1. Weihnachtsfeiertag"),
        new Holiday(new DateParts(26, 12, 2010), LEGAL_HOLIDAY, "(SO)\t2. Weihnachtsfeiertag"),
        // 2011
        new Holiday(new DateParts(1, 1, 2011), LEGAL_HOLIDAY, "(SA)\tNeujahrstag"),
        new Holiday(new DateParts(22, 4, 2011), LEGAL_HOLIDAY, "(FR)\tKarfreitag"),
        new Holiday(new DateParts(25, 4, 2011), LEGAL_HOLIDAY, "(MO)\tOstermontag"),
        new Holiday(new DateParts(1, 5, 2011), LEGAL_HOLIDAY, "(SO)\tMaifeiertag"),
        new Holiday(new DateParts(2, 6, 2011), LEGAL_HOLIDAY, "(DO)\tChristi Himmelfahrt"),
        new Holiday(new DateParts(13, 6, 2011), LEGAL_HOLIDAY, "(MO)\tPfingstmontag"),
        new Holiday(new DateParts(23, 6, 2011), LEGAL_HOLIDAY, "(DO)\tFronleichnam"),
        new Holiday(new DateParts(3, 10, 2011), LEGAL_HOLIDAY, "(MO)\tTag der Deutschen Einheit"),
        new Holiday(new DateParts(25, 12, 2011), LEGAL_HOLIDAY, "(SO)\t1. Weihnachtsfeiertag"),
        new Holiday(new DateParts(26, 12, 2011), LEGAL_HOLIDAY, "(MO)\t2. Weihnachtsfeiertag"),
        // 2012
        new Holiday(new DateParts(1, 1, 2012), LEGAL_HOLIDAY, "(SO)\tNeujahrstag"),
        new Holiday(new DateParts(6, 4, 2012), LEGAL_HOLIDAY, "(FR)\tKarfreitag"),
        new Holiday(new DateParts(9, 4, 2012), LEGAL_HOLIDAY, "(MO)\tOstermontag"),
        new Holiday(new DateParts(1, 5, 2012), LEGAL_HOLIDAY, "(DI)\tMaifeiertag"),
        new Holiday(new DateParts(17, 5, 2012), LEGAL_HOLIDAY, "(DO)\tChristi Himmelfahrt"),
        new Holiday(new DateParts(28, 5, 2012), LEGAL_HOLIDAY, "(MO)\tPfingstmontag"),
        new Holiday(new DateParts(7, 6, 2012), LEGAL_HOLIDAY, "(DO)\tFronleichnam"),
        new Holiday(new DateParts(3, 10, 2012), LEGAL_HOLIDAY, "(MI)\tTag der Deutschen Einheit"),
        new Holiday(new DateParts(25, 12, 2012), LEGAL_HOLIDAY, "(DI)\t1. Weihnachtsfeiertag"),
        new Holiday(new DateParts(26, 12, 2012), LEGAL_HOLIDAY, "(MI)\t2. Weihnachtsfeiertag")
    };

    /**
     * The weekend checks come before the table lookup, so for Saturdays and Sundays loadHolidays
     * is never called and no form fields are queried. Example: 3.10.2009 fell on a Saturday, so it
     * returns true through the Saturday branch and never reaches its table entry. The form is only
     * needed to read the added dates.
     */
    boolean isFeiertag(GregorianCalendar gC, JfpForm form) {
        boolean bol_Result = false;

        // DAY_OF_WEEK is compared against the fixed Calendar constants, so the result does not
        // depend on the calendar's first day of the week.
        if (Calendar.SATURDAY == gC.get(Calendar.DAY_OF_WEEK)) {
            // Samstage behandeln wir ähnlich wie Sonntage
            log.debug("Der " + getFormattedDateString(gC) + " ist ein Feiertag (Samstag)");
            return true;
        }

        // wenn es ein Sonntag ist
        if (Calendar.SUNDAY == gC.get(Calendar.DAY_OF_WEEK)) {
            // Sonntage behandeln wir wie Feiertage
            log.debug("Der " + getFormattedDateString(gC) + " ist ein Feiertag (Sonntag)");
            return true;
        }

        /* zunächst den DateParts-Eintrag erzeugen, mit dem wir uns dann
         * durch den Feiertagssatz hangeln-.
         */
        Holiday holi_Test = new Holiday(
                new DateParts(gC.get(Calendar.DAY_OF_MONTH),
                gC.get(Calendar.MONTH) + 1, // +1, da Calendar.MONTH bei 0 beginnt
                gC.get(Calendar.YEAR)),
                0, "egal");

        // feste und ggf. ergänzte Feiertage
        Holiday[] gesetzL_Feiertage = this.loadHolidays(form);
        if (null == gesetzL_Feiertage) {
            return false;
        }

        // und hier der Check, ob er zufällig in der Feiertags-Liste
        // enthalten ist.
        for (int ix = 0; ix < gesetzL_Feiertage.length; ix++) {
            // The loop does not stop at the first match. A date listed more than once, such as
            // 1.5.2008, therefore produces one debug line per matching entry, and the result stays
            // true.
            if (gesetzL_Feiertage[ix].matches(holi_Test)) {
                log.debug("Der " + getFormattedDateString(gC) + " ist ein Feiertag weil: " + gesetzL_Feiertage[ix].description);

                switch (gesetzL_Feiertage[ix].type) {
                    case ADDED_HOLIDAY:
                        bol_Result = true;
                        break;

                    case LEGAL_HOLIDAY:
                        bol_Result = true;
                        break;

                    default:
                        bol_Result = true;
                }
            }
        }

        // false only if no entry matched; every branch of the switch above sets true, so a match
        // of any type ends here as true.
        return bol_Result;
    }

    private class Holiday {
        DateParts date;
        int type;
        String description;

        /**
         * Only day, month and year are compared. This is why the probe in isFeiertag can carry type
         * 0 and a placeholder description.
         */
        boolean matches(Holiday test) {
            boolean bol_Result = false;
            // Plain int comparison of the three fields, so both dates must be non-null. Example: a
            // probe built from 24 March 2008 has day 24, month 3 and year 2008, and matches the
            // Ostermontag entry.
            if (test.date.day == date.day && test.date.month == date.month && test.date.year == date.year) {
                bol_Result = true;
            }
            return bol_Result;
        }

        // CONSTRUCTOR
        public Holiday(DateParts date, int type, String description) {
            this.date = date;
            this.type = type;
            this.description = description;
        }

        /**
         * Joins the date text, a type marker and the description, each part only if present. The
         * probe with type 0 and description "egal" gives the date text followed directly by
         * "egal". If date and description are both null and the type is unknown, null is returned.
         */
        public String toString() {
            String backward = null;

            if (null != this.date) {
                backward = "" + this.date;
            }

            switch (this.type) {
                case LEGAL_HOLIDAY:
                    if (null == backward) {
                        backward = "";
                    }
                    backward += " - GESETZL_FEIERTAG - ";
                    break;

                case ADDED_HOLIDAY:
                    if (null == backward) {
                        backward = "";
                    }
                    backward += " - ERGAENZTER_FEIERTAG - ";
                    break;

                default:
                    break;
            }

            if (null != this.description) {
                if (null == backward) {
                    backward = "";
                }
                backward += this.description;
            }
            return backward;
        }
    } // class Holiday

    /**
     * Queries SYS_ADD_FEIERTAG1 to SYS_ADD_FEIERTAG10 through MessageName on every call,
     * which means on every weekday checked by isFeiertag.
     */
    final Holiday[] loadHolidays(JfpForm form) {
        // Returns fixedHolidays itself when no valid added date was found. Otherwise it returns a
        // new array with the fixed entries first and the added ones after them, in field-number
        // order.
        Holiday[] result;

        final int ANZAHL_ERG_FEIERTEL = 10;

        int tmp_FoundHolisCount = 0;

        // Slot ix_ResultHoli belongs to field number ix_ResultHoli + 1, so fields that give no
        // valid date leave null gaps here; the copy loop below skips those gaps.
        Holiday[] tmp_FoundHolidays = new Holiday[ANZAHL_ERG_FEIERTEL];
        for (int ix_ResultHoli = 0; ix_ResultHoli < ANZAHL_ERG_FEIERTEL; ix_ResultHoli++) {
            // erzeugen des Feiertagsfeldnamens
            String str_FeiertagsFeldName = "SYS_ADD_FEIERTAG" + (ix_ResultHoli + 1);

            // ... und den Feiertag abfragen
            MessageName td_RequestFeiertag = new MessageName(
                    str_FeiertagsFeldName,
                    Message.GETVALUE,
                    0, form);
            // A request that is not answered, or is answered without a string, leaves its slot
            // empty and is not counted.
            if (td_RequestFeiertag.msg.retval) {
                if (null != td_RequestFeiertag.msg.spar1) {
                    String date_Feiertag = td_RequestFeiertag.msg.spar1;
                    // erst einmal muß es ein gültiges Format haben !
                    if (DateValidatorBase.isValidDateOrEmpty(date_Feiertag)) {
                        // Two steps: isValidDateOrEmpty checks only the shape of the string, then
                        // isValidDate rejects well-formed dates that do not exist. Only dates
                        // passing both checks are added.
                        DateParts dp_FoundTempHoli = DateValidatorBase.
                                parseDate(date_Feiertag);
                        if (DateValidatorBase.isValidDate(dp_FoundTempHoli)) {
                            tmp_FoundHolidays[ix_ResultHoli] = new Holiday(
                                    dp_FoundTempHoli,
                                    ADDED_HOLIDAY,
                                    "Ergänzter Feiertag");
                            // Counted only together with filling a slot, so it always equals the
                            // number of non-null slots and sizes the merged array exactly.
                            tmp_FoundHolisCount++;
                        }
                    }
                }
            }
        } // for

        // With no added dates the shared fixed array is handed out unchanged, so callers must not
        // write into the result.
        Holiday[] tmp_NewResult = fixedHolidays;
        /* wenn wir zusätzliche Feiertage aufgefunden haben, so werden sie
         * an die festen Feiertage angehängt.
         */
        if (tmp_FoundHolisCount > 0) {
            // Example: if only SYS_ADD_FEIERTAG3 and SYS_ADD_FEIERTAG7 hold valid dates, slots 2
            // and 6 are filled and the count is 2. The array then gets fixedHolidays.length + 2
            // entries, and the date from field 3 is written before the one from field 7.
            tmp_NewResult = new Holiday[fixedHolidays.length + tmp_FoundHolisCount];
            // zuerst die festen Feiertage übernehmen
            for (int ix = 0; ix < fixedHolidays.length; ix++) {
                tmp_NewResult[ix] = fixedHolidays[ix];
            }
            // ... in der folgenden Schleife nun die ergänzten Feiertage
            // anhängen
            int indexWrite = fixedHolidays.length;
            int ix_Ergaenzt;
            for (ix_Ergaenzt = 0; ix_Ergaenzt < ANZAHL_ERG_FEIERTEL; ix_Ergaenzt++) {
                // Über alle maximal abgefragten Feiertage ...
                if (null != tmp_FoundHolidays[ix_Ergaenzt]) {
                    // ... und nicht-Null-Einträge hochsetzen ...
                    tmp_NewResult[indexWrite++] = tmp_FoundHolidays[ix_Ergaenzt];
                }
            }
        }

        result = tmp_NewResult;
        return result;
    }
}
