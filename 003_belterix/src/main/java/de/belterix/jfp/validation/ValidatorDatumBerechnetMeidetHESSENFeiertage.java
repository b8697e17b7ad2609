/*
 * Decides whether a calendar date counts as a holiday for date validation: Saturdays and Sundays
 * do, and so do other days that match a fixed per-year table of Hessian public holidays or one of
 * up to ten extra dates read from the form. isFeiertag turns the GregorianCalendar into a JfpDate,
 * asks getHessischeFeiertage for the combined list and scans it using the date-only equality of
 * the inner Feiertag class. getHessischeFeiertage reads the form fields again on every call, so
 * extra holidays entered in the form count from the next check on and nothing is cached between
 * calls. The fixed table is an instance field, built once per validator and reused by every check.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpForm;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Specialises the holiday check of its base class for Hessen; the base class decides when
 * isFeiertag is called.
 */
class ValidatorDatumBerechnetMeidetHESSENFeiertage extends ValidatorDatumBerechnetMeidetFeiertage
{
	private static Logger logger = Logger.getLogger("ValidatorDatumMeidetFeiertageHESSEN");

	
	
	/**
	 * Type codes stored in Feiertag.FeiertagTyp; isFeiertag treats both the same, and 0 is used
	 * only for the probe entry it builds to search the list.
	 */
	public static final int GESETZL_FEIERTAG=1;
	public static final int ERGAENZTER_FEIERTAG=2;
	
	/**
	 * Non-static inner class, so every instance needs an enclosing validator; this is why the
	 * holiday table below is an instance field and not a static one.
	 */
	private	class Feiertag
	{
		/**
		 * Only aDatum takes part in equality; the type and the comment are kept for toString and
		 * for the debug log.
		 */
		JfpDate aDatum;
		int FeiertagTyp;
		String strComment;
		/**
		 * Overloads rather than overrides Object.equals, so it is chosen only when the argument is
		 * statically a Feiertag, as in the scan in isFeiertag; it compares dates alone, so entries
		 * that differ only in type or comment count as equal.
		 */
		boolean equals(Feiertag aTag)
		{
			return (aTag.aDatum.equals(this.aDatum));
		}
		public Feiertag(JfpDate aDatum, int FeiertagTyp, String strComment)
		{
			this.aDatum = aDatum;
			this.FeiertagTyp = FeiertagTyp;
			this.strComment = strComment;
		}
		
		/**
		 * Builds "date - TYPE - comment" piece by piece, starting from null and switching to an
		 * empty string only when a piece is added; with no date, a type of 0 and no comment the
		 * result stays null.
		 */
		@Override
		public String toString()
		{
			String retVal = null;
			if (null != this.aDatum)
			{
				retVal = "" + this.aDatum;
			}
			// Type codes other than the two constants, such as the 0 of the probe entry, add no
			// label.
			switch(FeiertagTyp)
			{
			case GESETZL_FEIERTAG:
				if (null == retVal)
				{
					retVal = "";
				}
				retVal = retVal + " - GESETZL_FEIERTAG - ";
				break;
			case ERGAENZTER_FEIERTAG:
				if (null == retVal)
				{
					retVal = "";
				}
				retVal = retVal + " - ERGAENZTER_FEIERTAG - ";
				break;
			}
			if (null != this.strComment)
			{
				if (null == retVal)
				{
					retVal = "";
				}
				retVal = retVal + strComment;
			}
			return retVal;
		}
	}
	/**
	 * Weekends are answered before the table is read, so a Saturday or Sunday counts as a holiday
	 * without the form fields being read at all.
	 */
	@Override
	boolean isFeiertag(GregorianCalendar aDatum, JfpForm form)
	{
		boolean bRetVal=false;
		if (Calendar.SATURDAY == aDatum.get(Calendar.DAY_OF_WEEK))
		{
			logger.debug("Der "+getFormattedDateString(aDatum) + " ist ein Feiertag (Samstag)");
			return true;
		}
		if (Calendar.SUNDAY == aDatum.get(Calendar.DAY_OF_WEEK))
		{
			logger.debug("Der "+getFormattedDateString(aDatum) + " ist ein Feiertag (Sonntag)");
			return true;
		}
		
		// Calendar.MONTH is zero-based, so 1 is added; a calendar set to 3 October gives MONTH 9,
		// and the probe becomes day 3, month 10. The type 0 and the comment "egal" are
		// placeholders, because equals looks only at the date.
		Feiertag aTag = new Feiertag(new JfpDate(aDatum.get(Calendar.DAY_OF_MONTH), aDatum.get(Calendar.MONTH)+1, aDatum.get(Calendar.YEAR)),0,"egal");
		
		// The list is built again on each call, so the form fields SYS_ADD_FEIERTAG1 to 10 are
		// read once for every date checked.
		Feiertag[] HessischeFeiertage = this.getHessischeFeiertage(form);
		if (null == HessischeFeiertage)
		{
			return false;
		}
		// The loop does not stop at the first match; a date listed more than once, for example as
		// a fixed holiday and also as an added one, is logged once per matching entry, and the
		// result is still true.
		for (int i=0; i<HessischeFeiertage.length; i++)
		{
			if (HessischeFeiertage[i].equals(aTag))
			{
				logger.debug("Der "+getFormattedDateString(aDatum) + " ist ein Feiertag weil: "+
						HessischeFeiertage[i].strComment);
				
				// The switch has only a default branch, so every matching entry sets the result to
				// true whatever its type code.
				switch(HessischeFeiertage[i].FeiertagTyp)
				{
				default:
					bRetVal = true;
					break;
				}
			}
		}
		// False here means a weekday that appears neither in the fixed table nor among the valid
		// dates added in the form.
		return bRetVal;
	}
	/**
	 * Merges the fixed table with the valid dates taken from the form fields; when no field holds
	 * a valid date it returns the shared table field itself and not a copy, so callers must not
	 * write into the array.
	 */
	final Feiertag[] getHessischeFeiertage(JfpForm form)
	{
		// The counter holds how many form fields gave a usable date and sets the size of the
		// merged array; the maximum of 10 matches the field names SYS_ADD_FEIERTAG1 to
		// SYS_ADD_FEIERTAG10.
		int additional_ERGAENZTE_FEIERTAGE=0;
		int max_ERGAENZTE_FEIERTAGE=10;
		// Slots are filled by field position, so unused or invalid fields leave null gaps that the
		// copy loop further down skips.
		Feiertag[] ERGAENZTE_FEIERTAGE= new Feiertag[max_ERGAENZTE_FEIERTAGE];
		// ergänzte Feiertage aus den Formularfeldern SYS_ADD_FEIERTAG1 .. SYS_ADD_FEIERTAG10
		for (int i=0; i<max_ERGAENZTE_FEIERTAGE; i++)
		{
			// Field names are numbered from 1, while the array index starts at 0.
			int field_idx=i+1;
			// Sends a GETVALUE request for the field to the form; the outcome comes back in m.msg,
			// with retval as the success flag and spar1 as the field text.
			MessageName m = new MessageName("SYS_ADD_FEIERTAG"+field_idx, Message.GETVALUE, 0,form); 
			if (m.
					msg.retval != false)
			{
				if (null != m.msg.spar1)
				{
					String strDatumsangabe = m.msg.spar1;
					// A date must first pass the syntax check and then the check that it exists in
					// the calendar; text that fails either check is dropped silently and does not
					// raise the counter.
					if (ValidatorDateBaseclass.isDateSyntacticallyValid(strDatumsangabe))
					{
						if (ValidatorDateBaseclass.isDateExisting(ValidatorDateBaseclass.getDatum(strDatumsangabe)))
						{
							// getDatum parses the text a second time here, after the existence
							// check, to build the stored date.
							ERGAENZTE_FEIERTAGE[i] = 
								new Feiertag(ValidatorDateBaseclass.getDatum(strDatumsangabe),ERGAENZTER_FEIERTAG,"Ergänzter Feiertag");
							additional_ERGAENZTE_FEIERTAGE++;
						}
					}
				}
			}
		}
		
		Feiertag[] retval = null;
		retval = this.BekannteHessischeFeiertage;
		// Only when at least one valid date was added is a new array allocated; otherwise the
		// fixed table goes back unchanged.
		if (additional_ERGAENZTE_FEIERTAGE>0)
		{
			// Sized exactly: for a table of n entries with fields 2 and 5 valid, the counter is 2
			// and the array has n+2 slots.
			retval = new Feiertag[BekannteHessischeFeiertage.length+additional_ERGAENZTE_FEIERTAGE];
			System.arraycopy(BekannteHessischeFeiertage, 0, retval, 0, BekannteHessischeFeiertage.length);
			// Added dates go right after the fixed entries; in the example above field 2 lands at
			// index n and field 5 at index n+1, as the loop closes the null gaps.
			int dNextFreeSlot = BekannteHessischeFeiertage.length;
			for (int i=0; i<max_ERGAENZTE_FEIERTAGE; i++)
			{
				if (null != ERGAENZTE_FEIERTAGE[i])
				{
					retval[dNextFreeSlot++]=ERGAENZTE_FEIERTAGE[i];
				}
			}
		}
		
		return retval;
	}
	/**
	 * Fixed table of holidays for Hessen, one block per year, with years 2008 to 2012 and 2016 to
	 * 2025 listed; on a weekday in any other year only the form-added dates can match. Each
	 * comment string begins with a weekday abbreviation and a tab and is used only in the log
	 * output. Every entry is of type GESETZL_FEIERTAG, and the order of the entries does not
	 * matter, because isFeiertag scans the whole array.
	 */
	final	Feiertag[] BekannteHessischeFeiertage=
	{
		// DATUM FEIERTAG
		// Neujahrstag (1. Januar)
		// Karfreitag (bewegliches Datum)
		// Ostermontag (bewegliches Datum)
		// Maifeiertag (1. Mai)
		// Christi Himmelfahrt (bewegliches Datum)
		// Pfingstmontag (bewegliches Datum)
		// Fronleichnam (bewegliches Datum)		
		// Tag der Deutschen Einheit (3. Oktober)
		// 1. Weihnachtstag (25. Dezember)
		// 2. Weihnachtstag (26. Dezember)
		
		// Feiertags-Liste Hessen
		
		new Feiertag(new JfpDate(01,01,2008), GESETZL_FEIERTAG, "(DI)	Neujahrstag"),
		new Feiertag(new JfpDate(21,03,2008), GESETZL_FEIERTAG, "(FR)	Karfreitag"),
		new Feiertag(new JfpDate(24,03,2008), GESETZL_FEIERTAG, "(MO)	Ostermontag"),
		new Feiertag(new JfpDate(01,05,2008), GESETZL_FEIERTAG, "(DO)	Maifeiertag"),
		new Feiertag(new JfpDate(01,05,2008), GESETZL_FEIERTAG, "(DO)	Christi Himmelfahrt"),
		new Feiertag(new JfpDate(12,05,2008), GESETZL_FEIERTAG, "(MO)	Pfingstmontag"),
		new Feiertag(new JfpDate(22,05,2008), GESETZL_FEIERTAG, "(DO)	Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2008), GESETZL_FEIERTAG, "(FR)	Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(25,12,2008), GESETZL_FEIERTAG, "(DO)	1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2008), GESETZL_FEIERTAG, "(FR)	2. Weihnachtsfeiertag"),
		
		new Feiertag(new JfpDate(01,01,2009), GESETZL_FEIERTAG, "(DO)	Neujahrstag"),
		new Feiertag(new JfpDate(10,04,2009), GESETZL_FEIERTAG, "(FR)	Karfreitag"),
		new Feiertag(new JfpDate(13,04,2009), GESETZL_FEIERTAG, "(MO)	Ostermontag"),
		new Feiertag(new JfpDate(01,05,2009), GESETZL_FEIERTAG, "(FR)	Maifeiertag"),
		new Feiertag(new JfpDate(21,05,2009), GESETZL_FEIERTAG, "(DO)	Christi Himmelfahrt"),
		new Feiertag(new JfpDate(01,06,2009), GESETZL_FEIERTAG, "(MO)	Pfingstmontag"),
		new Feiertag(new JfpDate(11,06,2009), GESETZL_FEIERTAG, "(DO)	Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2009), GESETZL_FEIERTAG, "(SA)	Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(25,12,2009), GESETZL_FEIERTAG, "(FR)	1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2009), GESETZL_FEIERTAG, "(SA)	2. Weihnachtsfeiertag"),
		
		new Feiertag(new JfpDate(01,01,2010), GESETZL_FEIERTAG, "(FR)	Neujahrstag"),
		new Feiertag(new JfpDate(02,04,2010), GESETZL_FEIERTAG, "(FR)	Karfreitag"),
		new Feiertag(new JfpDate(05,04,2010), GESETZL_FEIERTAG, "(MO)	Ostermontag"),
		new Feiertag(new JfpDate(01,05,2010), GESETZL_FEIERTAG, "(SA)	Maifeiertag"),
		new Feiertag(new JfpDate(13,05,2010), GESETZL_FEIERTAG, "(DO)	Christi Himmelfahrt"),
		new Feiertag(new JfpDate(24,05,2010), GESETZL_FEIERTAG, "(MO)	Pfingstmontag"),
		new Feiertag(new JfpDate(03,06,2010), GESETZL_FEIERTAG, "(DO)	Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2010), GESETZL_FEIERTAG, "(SO)	Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(25,12,2010), GESETZL_FEIERTAG, "(SA)	1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2010), GESETZL_FEIERTAG, "(SO)	2. Weihnachtsfeiertag"),

		new Feiertag(new JfpDate(01,01,2011), GESETZL_FEIERTAG, "(SA)	Neujahrstag"),
		new Feiertag(new JfpDate(22,04,2011), GESETZL_FEIERTAG, "(FR)	Karfreitag"),
		new Feiertag(new JfpDate(25,04,2011), GESETZL_FEIERTAG, "(MO)	Ostermontag"),
		new Feiertag(new JfpDate(01,05,2011), GESETZL_FEIERTAG, "(SO)	Maifeiertag"),
		new Feiertag(new JfpDate(02,06,2011), GESETZL_FEIERTAG, "(DO)	Christi Himmelfahrt"),
		new Feiertag(new JfpDate(13,06,2011), GESETZL_FEIERTAG, "(MO)	Pfingstmontag"),
		new Feiertag(new JfpDate(23,06,2011), GESETZL_FEIERTAG, "(DO)	Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2011), GESETZL_FEIERTAG, "(MO)	Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(25,12,2011), GESETZL_FEIERTAG, "(SO)	1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2011), GESETZL_FEIERTAG, "(MO)	2. Weihnachtsfeiertag"),

		new Feiertag(new JfpDate(01,01,2012), GESETZL_FEIERTAG, "(SO)		Neujahrstag"),
		new Feiertag(new JfpDate(06,04,2012), GESETZL_FEIERTAG, "(FR) 	Karfreitag"),
		new Feiertag(new JfpDate(9,04,2012), GESETZL_FEIERTAG, "(MO) 		Ostermontag"),
		new Feiertag(new JfpDate(01,05,2012), GESETZL_FEIERTAG, "(DI) 	Maifeiertag"),
		new Feiertag(new JfpDate(17,05,2012), GESETZL_FEIERTAG, "(DO)		Christi Himmelfahrt"),
		new Feiertag(new JfpDate(28,05,2012), GESETZL_FEIERTAG, "(MO)		Pfingstmontag"),
		new Feiertag(new JfpDate(07,06,2012), GESETZL_FEIERTAG, "(DO)		Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2012), GESETZL_FEIERTAG, "(MI)		Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(25,12,2012), GESETZL_FEIERTAG, "(DI)		1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2012), GESETZL_FEIERTAG, "(MI)		2. Weihnachtsfeiertag"),

		new Feiertag(new JfpDate(01,01,2016), GESETZL_FEIERTAG, "(FR)		Neujahrstag"),
		new Feiertag(new JfpDate(25,03,2016), GESETZL_FEIERTAG, "(FR)		Karfreitag"),
		new Feiertag(new JfpDate(28,03,2016), GESETZL_FEIERTAG, "(MO)		Ostermontag"),
		new Feiertag(new JfpDate(01,05,2016), GESETZL_FEIERTAG, "(SO)		Maifeiertag"),
		new Feiertag(new JfpDate(05,05,2016), GESETZL_FEIERTAG, "(DO)		Christi Himmelfahrt"),
		new Feiertag(new JfpDate(16,05,2016), GESETZL_FEIERTAG, "(MO)		Pfingstmontag"),
		new Feiertag(new JfpDate(26,05,2016), GESETZL_FEIERTAG, "(DO)		Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2016), GESETZL_FEIERTAG, "(MO)		Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(25,12,2016), GESETZL_FEIERTAG, "(SO)		1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2016), GESETZL_FEIERTAG, "(MO)		2. Weihnachtsfeiertag"),

		new Feiertag(new JfpDate(01,01,2017), GESETZL_FEIERTAG, "(SO)		Neujahrstag"),
		new Feiertag(new JfpDate(14,04,2017), GESETZL_FEIERTAG, "(FR) 	Karfreitag"),
		new Feiertag(new JfpDate(17,04,2017), GESETZL_FEIERTAG, "(MO)		Ostermontag"),
		new Feiertag(new JfpDate(01,05,2017), GESETZL_FEIERTAG, "(MO)		Maifeiertag"),
		new Feiertag(new JfpDate(25,05,2017), GESETZL_FEIERTAG, "(DO)		Christi Himmelfahrt"),
		new Feiertag(new JfpDate(05,06,2017), GESETZL_FEIERTAG, "(MO)		Pfingstmontag"),
		new Feiertag(new JfpDate(15,06,2017), GESETZL_FEIERTAG, "(DO)		Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2017), GESETZL_FEIERTAG, "(DI)		Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(31,10,2017), GESETZL_FEIERTAG, "(DI)		Reformationstag"),
		new Feiertag(new JfpDate(25,12,2017), GESETZL_FEIERTAG, "(MO)		1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2017), GESETZL_FEIERTAG, "(DI)		2. Weihnachtsfeiertag"),

		new Feiertag(new JfpDate(01,01,2018), GESETZL_FEIERTAG, "(MO)		Neujahrstag"),
		new Feiertag(new JfpDate(30,03,2018), GESETZL_FEIERTAG, "(FR)		Karfreitag"),
		new Feiertag(new JfpDate(02,04,2018), GESETZL_FEIERTAG, "(MO)		Ostermontag"),
		new Feiertag(new JfpDate(01,05,2018), GESETZL_FEIERTAG, "(DI)		Maifeiertag"),
		new Feiertag(new JfpDate(10,05,2018), GESETZL_FEIERTAG, "(DO)		Christi Himmelfahrt"),
		new Feiertag(new JfpDate(21,05,2018), GESETZL_FEIERTAG, "(MO)		Pfingstmontag"),
		new Feiertag(new JfpDate(31,05,2018), GESETZL_FEIERTAG, "(DO)		Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2018), GESETZL_FEIERTAG, "(MI)		Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(25,12,2018), GESETZL_FEIERTAG, "(DI)		1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2018), GESETZL_FEIERTAG, "(MI)		2. Weihnachtsfeiertag"),
		
		new Feiertag(new JfpDate(01,01,2019), GESETZL_FEIERTAG, "(DI) 	Neujahrstag"),
		new Feiertag(new JfpDate(19,04,2019), GESETZL_FEIERTAG, "(FR)		Karfreitag"),
		new Feiertag(new JfpDate(22,04,2019), GESETZL_FEIERTAG, "(MO)		Ostermontag"),
		new Feiertag(new JfpDate(01,05,2019), GESETZL_FEIERTAG, "(MI)		Maifeiertag"),
		new Feiertag(new JfpDate(30,05,2019), GESETZL_FEIERTAG, "(DO)		Christi Himmelfahrt"),
		new Feiertag(new JfpDate(10,06,2019), GESETZL_FEIERTAG, "(MO)		Pfingstmontag"),
		new Feiertag(new JfpDate(20,06,2019), GESETZL_FEIERTAG, "(DO)		Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2019), GESETZL_FEIERTAG, "(DO)		Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(25,12,2019), GESETZL_FEIERTAG, "(MI)		1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2019), GESETZL_FEIERTAG, "(DO)		2. Weihnachtsfeiertag"),
		
		new Feiertag(new JfpDate(01,01,2020), GESETZL_FEIERTAG, "(MI)		Neujahrstag"),
		new Feiertag(new JfpDate(10,04,2020), GESETZL_FEIERTAG, "(FR)		Karfreitag"),
		new Feiertag(new JfpDate(13,04,2020), GESETZL_FEIERTAG, "(MO)		Ostermontag"),
		new Feiertag(new JfpDate(01,05,2020), GESETZL_FEIERTAG, "(FR)		Maifeiertag"),
		new Feiertag(new JfpDate(21,05,2020), GESETZL_FEIERTAG, "(DO)		Christi Himmelfahrt"),
		new Feiertag(new JfpDate(01,06,2020), GESETZL_FEIERTAG, "(MO)		Pfingstmontag"),
		new Feiertag(new JfpDate(11,06,2020), GESETZL_FEIERTAG, "(DO)		Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2020), GESETZL_FEIERTAG, "(SA)		Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(25,12,2020), GESETZL_FEIERTAG, "(FR)		1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2020), GESETZL_FEIERTAG, "(SA)		2. Weihnachtsfeiertag"),
		
		new Feiertag(new JfpDate(01,01,2021), GESETZL_FEIERTAG, "(FR)		Neujahrstag"),
		new Feiertag(new JfpDate(02,04,2021), GESETZL_FEIERTAG, "(FR)		Karfreitag"),
		new Feiertag(new JfpDate(05,04,2021), GESETZL_FEIERTAG, "(MO)		Ostermontag"),
		new Feiertag(new JfpDate(01,05,2021), GESETZL_FEIERTAG, "(SA)		Maifeiertag"),
		new Feiertag(new JfpDate(13,05,2021), GESETZL_FEIERTAG, "(DO)		Christi Himmelfahrt"),
		new Feiertag(new JfpDate(24,05,2021), GESETZL_FEIERTAG, "(MO)		Pfingstmontag"),
		new Feiertag(new JfpDate(03,06,2021), GESETZL_FEIERTAG, "(DO)		Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2021), GESETZL_FEIERTAG, "(SO)		Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(25,12,2021), GESETZL_FEIERTAG, "(SA)		1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2021), GESETZL_FEIERTAG, "(SO)		2. Weihnachtsfeiertag"),
		
		new Feiertag(new JfpDate(01,01,2022), GESETZL_FEIERTAG, "(SA)	Neujahrstag"),
		new Feiertag(new JfpDate(15,04,2022), GESETZL_FEIERTAG, "(FR)	Karfreitag"),
		new Feiertag(new JfpDate(18,04,2022), GESETZL_FEIERTAG, "(MO)	Ostermontag"),
		new Feiertag(new JfpDate(01,05,2022), GESETZL_FEIERTAG, "(SO)	Maifeiertag"),
		new Feiertag(new JfpDate(26,05,2022), GESETZL_FEIERTAG, "(DO)	Christi Himmelfahrt"),
		new Feiertag(new JfpDate(06,06,2022), GESETZL_FEIERTAG, "(MO)	Pfingstmontag"),
		new Feiertag(new JfpDate(16,06,2022), GESETZL_FEIERTAG, "(DO)	Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2022), GESETZL_FEIERTAG, "(MO)	Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(25,12,2022), GESETZL_FEIERTAG, "(SO)	1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2022), GESETZL_FEIERTAG, "(MO)	2. Weihnachtsfeiertag"),
		
		new Feiertag(new JfpDate(01,01,2023), GESETZL_FEIERTAG, "(SO)	Neujahrstag"),
		new Feiertag(new JfpDate(07,04,2023), GESETZL_FEIERTAG, "(FR)	Karfreitag"),
		new Feiertag(new JfpDate(10,04,2023), GESETZL_FEIERTAG, "(MO)	Ostermontag"),
		new Feiertag(new JfpDate(01,05,2023), GESETZL_FEIERTAG, "(MO)	Maifeiertag"),
		new Feiertag(new JfpDate(18,05,2023), GESETZL_FEIERTAG, "(DO)	Christi Himmelfahrt"),
		new Feiertag(new JfpDate(29,05,2023), GESETZL_FEIERTAG, "(MO)	Pfingstmontag"),
		new Feiertag(new JfpDate(8,06,2023), GESETZL_FEIERTAG, "(DO)	Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2023), GESETZL_FEIERTAG, "(DI)	Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(25,12,2023), GESETZL_FEIERTAG, "(MO)	1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2023), GESETZL_FEIERTAG, "(DI)	2. Weihnachtsfeiertag"),
		
		new Feiertag(new JfpDate(01,01,2024), GESETZL_FEIERTAG, "(MO)	Neujahrstag"),
		new Feiertag(new JfpDate(29,03,2024), GESETZL_FEIERTAG, "(FR)	Karfreitag"),
		new Feiertag(new JfpDate(01,04,2024), GESETZL_FEIERTAG, "(MO)	Ostermontag"),
		new Feiertag(new JfpDate(01,05,2024), GESETZL_FEIERTAG, "(MI)	Maifeiertag"),
		new Feiertag(new JfpDate(9,05,2024), GESETZL_FEIERTAG, "(DO)	Christi Himmelfahrt"),
		new Feiertag(new JfpDate(20,05,2024), GESETZL_FEIERTAG, "(MO)	Pfingstmontag"),
		new Feiertag(new JfpDate(30,05,2024), GESETZL_FEIERTAG, "(DO)	Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2024), GESETZL_FEIERTAG, "(DO)	Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(25,12,2024), GESETZL_FEIERTAG, "(MI)	1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2024), GESETZL_FEIERTAG, "(DO)	2. Weihnachtsfeiertag"),
		
		new Feiertag(new JfpDate(01,01,2025), GESETZL_FEIERTAG, "(MI)	Neujahrstag"),
		new Feiertag(new JfpDate(18,04,2025), GESETZL_FEIERTAG, "(FR)	Karfreitag"),
		new Feiertag(new JfpDate(21,04,2025), GESETZL_FEIERTAG, "(MO)	Ostermontag"),
		new Feiertag(new JfpDate(01,05,2025), GESETZL_FEIERTAG, "(DO)	Maifeiertag"),
		new Feiertag(new JfpDate(29,05,2025), GESETZL_FEIERTAG, "(DO)	Christi Himmelfahrt"),
		new Feiertag(new JfpDate(9,06,2025), GESETZL_FEIERTAG, "(MO)	Pfingstmontag"),
		new Feiertag(new JfpDate(19,06,2025), GESETZL_FEIERTAG, "(DO)	Fronleichnam"),
		new Feiertag(new JfpDate(03,10,2025), GESETZL_FEIERTAG, "(FR)	Tag der Deutschen Einheit"),
		new Feiertag(new JfpDate(25,12,2025), GESETZL_FEIERTAG, "(DO)	1. Weihnachtsfeiertag"),
		new Feiertag(new JfpDate(26,12,2025), GESETZL_FEIERTAG, "(FR)	2. Weihnachtsfeiertag"),		
	};
}
