/*
 * Holds static date helpers shared by the date validators. A single compiled regex parses
 * day.month.year strings into JfpDate through getDatum. isDateSyntacticallyValid and
 * isDateExisting build on getDatum, and checkValidity combines them into a German error text,
 * where an empty result means valid. Callers then turn a parsed date into a GregorianCalendar, a
 * difference in days, or a zero-padded DD.MM.YYYY string. getDatum is synchronized because the one
 * regex object keeps its match results between match and getParen.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;

import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class ValidatorDateBaseclass extends ValidatorBaseclass
{
    static Logger logger = Logger.getLogger("ValidatorDatumBaseclass");
    protected static final int dayIndex = 1;
    protected static final int monthIndex = 2;
    protected static final int yearIndex  = 3;
    /**
     * checkValidity returns this text whenever getDatum cannot parse the input.
     */
    static String strStandardErrTextIfDateIsSyntacticallyInvalid = "Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.(JJ)JJ";

    /**
     * One instance serves every caller, so reading its groups must stay inside the synchronized
     * getDatum.
     */
    private static final JfpRE_DATE compiledRegex = new JfpRE_DATE();


    /**
     * Returns "" for a parsable, existing date and otherwise a German message. Unlike
     * isDateSyntacticallyValid, this method reports blank input as an error.
     */
    public static String checkValidity(String cont)
    {
        cont = cont.trim();
        if (0 == cont.length())
            return "Die Zeichenkette ist leer.";

        if ( false == isDateSyntacticallyValid(cont))
            return strStandardErrTextIfDateIsSyntacticallyInvalid;

        JfpDate aDatum = getDatum(cont);
        if ( false == isDateExisting(aDatum))
            return "Dieses Datum existiert nicht.";
		return "";
	}


    /**
     * Returns null when the regex does not match, when the group count is not four, or when the
     * year has one or three digits. Group 1 is the day, group 2 the month and group 3 the year, so
     * "5.3.24" gives day 5, month 3, year 24.
     */
    public static synchronized JfpDate getDatum( String str)
    {
        boolean bDoesMatch = false;
        JfpDate reValue = null;

        bDoesMatch = compiledRegex.match(str);
        if ( bDoesMatch)
        {
            // Only a match that reports exactly four groups is converted; any other count is
            // logged and yields null.
            if ( 4 == compiledRegex.getParenCount())
            {
                int day_1_to_31   = Integer.parseInt(compiledRegex.getParen(1));
                int month_1_to_12 = Integer.parseInt(compiledRegex.getParen(2));
                String paren3 = compiledRegex.getParen(3);
                // only two- or four-digit years are accepted
                if ( 3 == paren3.length() || 1 == paren3.length())
                    return null;
                int year = Integer.parseInt(compiledRegex.getParen(3));
                reValue = new JfpDate(day_1_to_31, month_1_to_12, year);
            }
            else
            {
                logger.info("getDatum compiledRegex.getParenCount()_ " + compiledRegex.getParenCount());
            }
        }
        else
        {
            logger.info("getDatum bDoesMatch is false: '" + str + "'");
        }
        return reValue;
    }



    /**
     * Returns def for any checkValidity error, blank input included, and for a date that does not
     * exist.
     */
    public static JfpDate getAsDateFields( String feldInhalt, JfpDate def)
    {

        String errText = null;

        if ( 0 != (errText = ValidatorDateBaseclass.checkValidity(feldInhalt)).length())
        {
            logger.debug("getAsDatum('" + feldInhalt+ "',defaultvalue) Fehlertext: '" + errText + "'.");
            return def;
        }

        // The text is trimmed again here because checkValidity only trimmed its own copy and
        // getDatum does not trim.
        JfpDate aDatum= getDatum(feldInhalt.trim());
        if( false == ValidatorDateBaseclass.isDateExisting(aDatum))
        {
            logger.debug("Das Ausgangsdatum: " + feldInhalt + " existiert nicht.");
            return def;
        }
        return aDatum;
    }

    public static GregorianCalendar getAsGregorian( String feldInhalt, GregorianCalendar def)
    {
    	// Null is passed as the default, so a null result marks a failed parse and the caller's
    	// def is returned instead.
    	JfpDate aDatum = getAsDateFields(feldInhalt, null);
    	if ( null == aDatum) return def;
    	return getInputDate(aDatum);
    }
    

    /**
     * Formats the date with the day and month padded to two digits and the year to four, after
     * conversion by asDateWith4YearDigits. For example, a day of 5 becomes "05".
     */
    public String makeGermanFullDate( JfpDate aDatum)
    {
        aDatum = aDatum.asDateWith4YearDigits();

        String tmp = Integer.toString(aDatum.getDay_1_to_31());
        while ( 2 > tmp.length())
            tmp = "0" + tmp;
        String retval = (new StringBuilder()).append(tmp).append('.').toString();
        tmp = Integer.toString(aDatum.getMonth_1_to_12());
        while ( 2 > tmp.length())
             tmp = "0" + tmp;
        retval = (new StringBuilder()).append(retval).append(tmp).append('.').toString();
        tmp = Integer.toString(aDatum.getYear());
        while ( 4 > tmp.length())
             tmp = "0" + tmp;
        retval = (new StringBuilder()).append(retval).append(tmp).toString();
        return retval;

    }

    /**
     * Calendar months are zero-based, so month 3 is set as 2. The time-of-day fields keep the
     * current time taken when the calendar was created.
     */
    public static GregorianCalendar getInputDate( JfpDate aDatum)
    {
        aDatum =aDatum.asDateWith4YearDigits();

        GregorianCalendar InputDate = new GregorianCalendar();
        InputDate.set(aDatum.getYear(), aDatum.getMonth_1_to_12() - 1, aDatum.getDay_1_to_31());

        return InputDate;
    }
 

   /**
    * Throws IllegalArgumentException unless both strings parse and name existing dates. The result
    * is positive when strHigherDate is later and negative when it is earlier.
    */
   public static long getDiffDays( String strHigherDate, String strLowerDate) throws IllegalArgumentException
   {
	   if ( false == isDateSyntacticallyValid(strHigherDate))
		   throw new IllegalArgumentException();

	   if ( false == isDateSyntacticallyValid(strLowerDate))
		   throw new IllegalArgumentException();
	   
       if ( false == isDateExisting(getDatum(strHigherDate)))
		   throw new IllegalArgumentException();

       if ( false == isDateExisting(getDatum(strLowerDate)))
		   throw new IllegalArgumentException();
       
        long dRetVal = 0;

        GregorianCalendar HigherDate = getInputDate(getDatum(strHigherDate));
        GregorianCalendar rLowerDate = getInputDate(getDatum(strLowerDate));

        // Each calendar carries its own creation time of day, so the difference can be off by a
        // few milliseconds or by a daylight-saving hour. Rounding to whole days removes that.
        long diffMillis = HigherDate.getTimeInMillis() -rLowerDate.getTimeInMillis();

        // 86,400,000 ms still fits in an int. The difference is rounded to whole days, e.g.
        // 01.03.2024 minus 28.02.2024 gives 2.
        final int ONE_DAY = 1000 * 60 * 60 * 24;
        dRetVal = Math.round(diffMillis / (double) ONE_DAY);

        return dRetVal;
    }

    /**
     * Blank input counts as valid, so optional fields pass. Any other text is valid only if
     * getDatum can parse its trimmed form.
     */
    public static boolean isDateSyntacticallyValid( String _strDateAsString)
    {
	    boolean bRetVal=false;
	    String strDateAsString = new String(_strDateAsString.trim());
	    if ( 0 == strDateAsString.length())
            bRetVal= true;
	    else
	    {
			JfpDate aDatum = getDatum(strDateAsString);
	
			if ( null != aDatum)
	            bRetVal =true;
		}
	    return bRetVal;
    }

   /**
    * Returns false for null, for a month outside 1 to 12 and for a day outside 1 to 31.
    */
   public static boolean isDateExisting( JfpDate aDatum)
   {
       if ( aDatum != null)
       {
           aDatum = aDatum.asDateWith4YearDigits();
           if( aDatum.getMonth_1_to_12() < 1 || aDatum.getMonth_1_to_12() > 12)
               return false;
           else
           {
               if( aDatum.getDay_1_to_31() < 1 || aDatum.getDay_1_to_31() > 31)
                   return false;
               else
               {
                   // The calendar is lenient and rolls impossible dates over, so reading the
                   // fields back shows whether the date exists. For example, 29.02.2023 becomes
                   // 01.03.2023 and fails the comparison.
                   GregorianCalendar cal = new GregorianCalendar(aDatum.getYear(),
                                                                 aDatum.getMonth_1_to_12()-1,
                                                                 aDatum.getDay_1_to_31());
                   if (    cal.get(Calendar.YEAR) != aDatum.getYear()
                        || cal.get(Calendar.MONTH) != aDatum.getMonth_1_to_12()-1
                        || cal.get(Calendar.DAY_OF_MONTH) != aDatum.getDay_1_to_31())
                       return false;
                   else
                   {
                       if ( aDatum.getDay_1_to_31() > cal.getActualMaximum(Calendar.DAY_OF_MONTH))
                           return false;
                       else
                           return true;
                   }
               }
           }
       }
       else
       {
           return false;
       }
   }




/**
 * Produces DD.MM.YYYY from a Calendar and adds 1 to its zero-based month, so 7 January 2024 gives
 * "07.01.2024".
 */
public static String getFormattedDateString( Calendar cal)
{
    String strRetVal = "";
    String tmp = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
    while ( 2 > tmp.length())
        tmp = "0" + tmp;
    strRetVal = tmp;

    tmp = Integer.toString(cal.get(Calendar.MONTH) + 1);
    while ( 2 > tmp.length())
        tmp = "0" + tmp;
    strRetVal = strRetVal + "." + tmp;

    tmp = Integer.toString(cal.get(Calendar.YEAR));
    while ( 4 > tmp.length())
        tmp = "0" + tmp;
    strRetVal = strRetVal + "." + tmp;


    return strRetVal;
}

}
