package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.Reporter;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class DateValidatorBase extends ValidatorBase {
    static Reporter log = Reporter.create("ValidatorDatumBaseclass");


    protected static final int TV_DAY = 1;

    protected static final int TV_MONTH = 2;

    protected static final int TV_YEAR = 3;

    static String DATE_FORMAT_HINT = "Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.(JJ)JJ";

    /**
     * parseDate reads groups from its own preceding matches call on this shared instance. Calls
     * must therefore not interleave.
     */
    private static final JfpRE_DATE DATE_PATTERN_MATCHER = new JfpRE_DATE();


    /**
     * Returns null on no match, an unexpected group count, or a 1- or 3-digit year. Day and month
     * are not range-checked here.
     */
    public static DateParts parseDate(String originatorValue) {
        int i_tagHaben = 0;
        int i_monatHaben = 0;


        DateParts dateParts = null;


        boolean bDoesMatch = DATE_PATTERN_MATCHER.match(originatorValue);


        if (bDoesMatch) {
            if (4 == DATE_PATTERN_MATCHER.getParenCount()) {
                dateParts = new DateParts();
                dateParts.day = Integer.parseInt(DATE_PATTERN_MATCHER.getParen(TV_DAY));
                dateParts.month = Integer.parseInt(DATE_PATTERN_MATCHER.getParen(TV_MONTH));

                String yearText = DATE_PATTERN_MATCHER.getParen(TV_YEAR);
                if (3 == yearText.length() || 1 == yearText.length()) {
                    return null;
                } // only 2 or 4 digit years

                dateParts.year = Integer.parseInt(DATE_PATTERN_MATCHER.getParen(TV_YEAR));
            }
            else {
                log.info("getDatum compiledRegex.getParenCount()_ "
                         + DATE_PATTERN_MATCHER.getParenCount());
            } // count bad so - - -

        } // found date
        else {
            log.info("getDatum bDoesMatch is false: '" + originatorValue + "'");
        } // no date

        return dateParts;
    } // EO parseDate


    /**
     * Blank or whitespace-only input counts as valid. Only the form is checked, not whether the
     * date exists.
     */
    public static boolean isValidDateOrEmpty(String originatorValue) {
        boolean result = false;

        String val = new String(originatorValue.trim());

        if (0 == val.length()) {
            result = true;
        } // empty
        else {
            if (null != parseDate(val)) {
                result = true;
            } // date parsed
        } // filled

        return result;
    } // isValidDateOrEmpty

    /**
     * Changes dateParts.year in place. 40 becomes 2040, 41 becomes 1941, and a four-digit "0012"
     * is also treated as 12, giving 2012.
     */
    public static boolean isValidDate(DateParts dateParts) {
        if (null != dateParts) {
            if (dateParts.year < 100) {
                // jahrHaben 2stellig, > 40 bezieht sich dann auf 19xx,
                // bis 40 wird 20xx angesetzt
                dateParts.year += ((dateParts.year <= 40) ? 2000 : 1900);
            }

            // monat / monatHaben checkt Monatsintervall
            if ((dateParts.month < 1) || (dateParts.month > 12)) {
                return false;
            }


            // tag / tagHaben checkt 31 Tage, nicht ob gueltig fuer diesen monat
            if ((dateParts.day < 1) || (dateParts.day > 31)) {
                return false;
            }


            {
                // The lenient calendar rolls 31.04. over into May. A changed field therefore marks
                // the date as invalid.
                GregorianCalendar gc = new GregorianCalendar(dateParts.year, dateParts.month - 1, dateParts.day);


                // checkt, ob der Kalender das Datum unveraendert uebernommen hat
                if ((gc.get(Calendar.YEAR) != dateParts.year)
                    || (gc.get(Calendar.MONTH) != dateParts.month - 1)
                    || (gc.get(Calendar.DATE) != dateParts.day)
                ) {
                    return false;
                } // invalid


                // rechnet den maximalen Tag fuer diesen Monat aus
                if (dateParts.day > gc.getActualMaximum(Calendar.DATE)) {
                    return false;
                } // EO out of range
            }
        } // EO had stuff
        else {
            return false;
        } // EO did not enter any parseable data. .

        return true;
    } // EO check date


    /**
     * Widens the year in place like isValidDate. Day 5, month 3, year 7 gives "05.03.2007".
     */
    public String formatDate(DateParts dateParts) {
        if (dateParts.year < 100) {
            // jahrHaben 2stellig, > 40 bezieht sich dann auf 19xx,
            // bis 40 wird 20xx angesetzt
            dateParts.year += ((dateParts.year <= 40) ? 2000 : 1900);
        } // werte eine 2-stellige jahresangabe zu 19xx oder 20xx um


        String s = Integer.toString(dateParts.day);

        while (s.length() < 2) {
            s = "0" + s;
        } // FE

        s += '.';

        String monat = Integer.toString(dateParts.month);

        while (monat.length() < 2) {
            monat = "0" + monat;
        } // FE

        s += monat + '.';


        String jahr = Integer.toString(dateParts.year);
        while (jahr.length() < 4) {
            jahr = "0" + jahr;
        } // FE


        s += jahr;

        return s;
    } // EO format


    /**
     * Starts from the current time, so the time-of-day fields come from when the call is made.
     */
    public static GregorianCalendar toCalendar(DateParts dateParts) {
        if (dateParts.year < 100) {
            // jahrHaben 2stellig, > 40 bezieht sich dann auf 19xx,
            // bis 40 wird 20xx angesetzt
            dateParts.year += ((dateParts.year <= 40) ? 2000 : 1900);
        } // werte eine 2-stellige jahresangabe zu 19xx oder 20xx um


        GregorianCalendar gc = new GregorianCalendar();
        gc.set(dateParts.year, dateParts.month - 1, dateParts.day);


        return gc;
    } // EO toCalendar


    /**
     * Blank input passes the first checks, but parseDate returns null for it, so both arguments
     * must be real dates.
     */
    public static long daysBetween(String dateA, String dateB) throws IllegalArgumentException
    {
        long __days = 0;



        // Check formats first

        if (false == isValidDateOrEmpty(dateA)) {
            throw new IllegalArgumentException();
        } // invalid, illegal

        // Extended checks
         {

            if (false == isValidDateOrEmpty(dateB)) {
                throw new IllegalArgumentException();
            } // invalid, illegal





            if (   (false == isValidDate(parseDate(dateA)))) {
                throw new IllegalArgumentException();
            } // invalid, illegal

            if (       (false == isValidDate(parseDate(dateB)))) {
                throw new IllegalArgumentException();
            } // invalid, illegal
        }

        long thisAsLong = 0;

        GregorianCalendar a = toCalendar(parseDate(dateA));

        GregorianCalendar b = toCalendar(parseDate(dateB));

        // The result is positive when dateA is later. The difference is rounded to whole days.
        long mseconds = a.getTimeInMillis() - b.getTimeInMillis();

        __days = Math.round(mseconds / 86400000.0); //  86400000 = 24*3600*1000



        return __days;
    } // EO daysBetween


    public static String formatCalendar(Calendar cal) {
        String validationResult = "";

        String d = "";
        String tag = Integer.toString(cal.get(Calendar.DATE));
        while (tag.length() < 2) {
            tag = "0" + tag;
        } // FE
        d = tag;

        // Calendar.MONTH is zero-based, hence the +1.
        String monat = Integer.toString(cal.get(Calendar.MONTH) + 1);
        while (monat.length() < 2) {
            monat = "0" + monat;
        } // FE


        d += "." + monat + ".";


        int intJahr = cal.get(Calendar.YEAR);
        String jahr = Integer.toString(intJahr);
        while (jahr.length() < 4) {
            jahr = "0" + jahr;
        } // FE


        d += jahr;
        validationResult = d;

        return validationResult;
    }



} // class DateValidatorBase
