/*
 * Decides whether a given calendar day counts as a holiday for the date-shifting logic inherited
 * from ValidatorDatumBerechnetMeidetFeiertage, which calls isFeiertag repeatedly while stepping a
 * computed date one day at a time. Saturdays and Sundays always count. Other days count when their
 * day, month and year match an entry of the built-in table or one of up to ten extra dates read
 * from the form fields SYS_ADD_FEIERTAG1 to SYS_ADD_FEIERTAG10. Those extra dates are read from
 * the form again on every weekday check, so edits to the fields take effect at once, and only the
 * date of each inner Feiertag entry decides a match.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpForm;

import java.util.Calendar;
import java.util.GregorianCalendar;

class ValidatorDatumBerechnetMeidetBUNDFeiertage extends
		ValidatorDatumBerechnetMeidetFeiertage {

	/**
	 * Private static logger that hides the base class's package-private logger of the same name,
	 * so debug output from isFeiertag appears under its own logger name while the base class
	 * methods keep logging under theirs.
	 */
	private static Logger logger = Logger.getLogger("ValidatorDatumMeidetFeiertageBUND");

	/**
	 * Type codes stored in Feiertag.FeiertagTyp: the built-in table uses GESETZL_FEIERTAG and
	 * form-supplied dates use ERGAENZTER_FEIERTAG; isFeiertag treats every type alike and only
	 * toString prints them.
	 */
	public static final int GESETZL_FEIERTAG=1;
	public static final int ERGAENZTER_FEIERTAG=2;
	
	/**
	 * Holiday entry pairing a JfpDate with a type code and a free-text label; as a non-static
	 * inner class every instance, including each table entry below, is bound to a validator
	 * instance.
	 */
	public class Feiertag {
		JfpDate aDatum;
		int FeiertagTyp;
		String strComment;
		/**
		 * Matches on the date alone, so type and label never affect a lookup; it overloads rather
		 * than overrides Object.equals, so it is chosen only for calls with a Feiertag-typed
		 * argument such as the one in isFeiertag.
		 */
		boolean equals(Feiertag aTag){
			return aTag.aDatum.equals(aDatum);
		}
		public Feiertag(JfpDate aDatum, int FeiertagTyp, String strComment) {
			super();
			this.aDatum = aDatum;
			this.FeiertagTyp = FeiertagTyp;
			this.strComment=strComment;
		}
		/**
		 * Builds the text piece by piece and returns null when date, known type and label are all
		 * missing; a dated GESETZL_FEIERTAG entry labelled "(MO) Ostermontag" yields the date
		 * text, then " - GESETZL_FEIERTAG - ", then the label, while type 0 adds no middle part.
		 */
		@Override
		public String toString(){
			String retVal=null;
			if(null!=aDatum){
				retVal=""+aDatum;
			}
			switch(FeiertagTyp){
			case GESETZL_FEIERTAG:{
				if(null==retVal){
					retVal="";
				}
				retVal+=" - GESETZL_FEIERTAG - ";
				break;
			}
			case ERGAENZTER_FEIERTAG:{
				if(null==retVal){
					retVal="";
				}
				retVal+=" - ERGAENZTER_FEIERTAG - ";
				break;
			}
			}
			if(null !=strComment){
				if(null==retVal){
					retVal="";
				}
				retVal+=strComment;
			}
			return retVal;
		}		
	}

	/**
	 * Weekend days are answered before the holiday list is built, so the form fields are only read
	 * for Monday to Friday.
	 */
	@Override
	 boolean isFeiertag( GregorianCalendar aDatum, JfpForm form) {
		boolean bRetVal=false;
		if(java.util.Calendar.SATURDAY==aDatum.get(Calendar.DAY_OF_WEEK)){
			logger.debug("Der "+this.getFormattedDateString(aDatum)+ " ist ein Feiertag (Samstag)");
			return true;
		}
		if(java.util.Calendar.SUNDAY==aDatum.get(Calendar.DAY_OF_WEEK)){
			logger.debug("Der "+this.getFormattedDateString(aDatum)+ " ist ein Feiertag (Sonntag)");
			return true;
		}		

		// Probe entry for the lookup: Calendar.MONTH is zero-based, hence the +1 to match the
		// one-based months of the table, e.g. 3 October reads as month 9 and becomes 10; type 0
		// and the label are placeholders that equals ignores.
		Feiertag aTag = new Feiertag(
				new JfpDate(
						aDatum.get(Calendar.DAY_OF_MONTH),
						aDatum.get(Calendar.MONTH)+1,
						aDatum.get(Calendar.YEAR)
				)
				,0
				,"egal"
		);
		Feiertag[] BundFeiertage=getBundFeiertage(form);
		if(null==BundFeiertage){
			return false;
		}
		// The scan does not stop at the first hit, so a date present both in the table and in a
		// form field is logged once per matching entry.
		for(int i=0; i<BundFeiertage.length; i++){
			if(BundFeiertage[i].equals(aTag)){

				logger.debug("Der "+this.getFormattedDateString(aDatum)+ " ist ein Feiertag weil: "+BundFeiertage[i].strComment);
				
				// With only a default branch, any type code marks the day as a holiday.
				switch(BundFeiertage[i].FeiertagTyp){
				default:{
					bRetVal =true;
				}
				}
			}
		}
		return bRetVal;
	}

	/* bekannte Feiertage, ergaenzt um die im Formular gepflegten Felder SYS_ADD_FEIERTAG1..10 */
	 final Feiertag[] getBundFeiertage(JfpForm form) {
		// Valid form dates are stored at the index of their field, so slots for empty or rejected
		// fields stay null and are compacted below; this counter tracks the filled slots.
		int additionalFormFeiertage=0;
		final int max_ERGAENZTE_FEIERTAGE = 10;
		Feiertag[] ergaenzteFeiertage = new Feiertag[max_ERGAENZTE_FEIERTAGE];
		for(int i=0; i<max_ERGAENZTE_FEIERTAGE;i++){
			int field_idx=i+1;
			// Asks the form for the value of SYS_ADD_FEIERTAG1 to SYS_ADD_FEIERTAG10; retval false
			// means the field was not found and its slot stays empty.
			MessageName m= new MessageName("SYS_ADD_FEIERTAG"+field_idx, Message.GETVALUE, 0, form);
			if(m.msg.retval){
				if(null==m.msg.spar1){
					continue;
				}
				String strDatumsangabe=m.msg.spar1;
				// Blank, malformed or non-existent dates are skipped silently instead of failing
				// the whole lookup.
				if(false==isDateSyntacticallyValid(strDatumsangabe)){
					continue;
				}
		    	if(!isDateExisting(getDatum(strDatumsangabe))){
		    		continue;
				}
				ergaenzteFeiertage[i]=new Feiertag(getDatum(strDatumsangabe),ERGAENZTER_FEIERTAG,"Ergänzter Feiertag");
				additionalFormFeiertage++;
			}
		}		
		// Without valid form dates the built-in array itself is returned, not a copy, so callers
		// must not modify the result; otherwise a new array holds the table followed by the form
		// dates.
		Feiertag[] retval = BekannteBundFeiertage;
		if(additionalFormFeiertage>0){
			retval = new Feiertag[BekannteBundFeiertage.length+additionalFormFeiertage];
			System.arraycopy(BekannteBundFeiertage, 0, retval, 0, BekannteBundFeiertage.length);
			// Example: with the table's 54 entries and valid dates only in fields 2 and 7, the
			// result has 56 slots and those dates land at indexes 54 and 55, in field order.
			int dNextFreeSlot=BekannteBundFeiertage.length;
			for(int i=0; i<max_ERGAENZTE_FEIERTAGE;i++){
				if(null!=ergaenzteFeiertage[i]){
					retval[dNextFreeSlot++]=ergaenzteFeiertage[i];
				}
			}
		}
		return retval;
	}

	/**
	 * Built-in dates of type GESETZL_FEIERTAG, present only for 2012, 2016, 2020, 2021, 2022 and
	 * 2024; in other years only weekends and form-supplied dates count. The labels carry a weekday
	 * abbreviation and show up in the debug log on a match.
	 */
	final Feiertag BekannteBundFeiertage[]={

			/* --------------------------------------------------------------------------------------------
			 * 2012
			 * -------------------------------------------------------------------------------------------- */
		new Feiertag(new JfpDate(1,1,2012),GESETZL_FEIERTAG,"(SO)	Neujahrstag")
		,new Feiertag(new JfpDate(6,4,2012),GESETZL_FEIERTAG,"(FR)	Karfreitag")
		,new Feiertag(new JfpDate(9,4,2012),GESETZL_FEIERTAG,"(MO)	Ostermontag")
		,new Feiertag(new JfpDate(1,5,2012),GESETZL_FEIERTAG,"(DI)	Maifeiertag")
		,new Feiertag(new JfpDate(17,5,2012),GESETZL_FEIERTAG,"(DO)	Christi Himmelfahrt")
		,new Feiertag(new JfpDate(28,5,2012),GESETZL_FEIERTAG,"(MO)	Pfingstmontag")
		,new Feiertag(new JfpDate(3,10,2012),GESETZL_FEIERTAG,"(MI)	Tag der Deutschen Einheit")
		,new Feiertag(new JfpDate(25,12,2012),GESETZL_FEIERTAG,"(DI)	1. Weihnachtsfeiertag")
		,new Feiertag(new JfpDate(26,12,2012),GESETZL_FEIERTAG,"(MI)	2. Weihnachtsfeiertag")
		
		
		/* --------------------------------------------------------------------------------------------
		 * 2016
		 * -------------------------------------------------------------------------------------------- */
		,new Feiertag(new JfpDate(1,1,2016),GESETZL_FEIERTAG,"(FR) Neujahrstag")
		,new Feiertag(new JfpDate(25,3,2016),GESETZL_FEIERTAG,"(FR) Karfreitag")
		,new Feiertag(new JfpDate(28,3,2016),GESETZL_FEIERTAG,"(MO) Ostermontag")
		,new Feiertag(new JfpDate(1,5,2016),GESETZL_FEIERTAG,"(SO) Maifeiertag")
		,new Feiertag(new JfpDate(5,5,2016),GESETZL_FEIERTAG,"(DO) Christi Himmelfahrt")
		,new Feiertag(new JfpDate(16,5,2016),GESETZL_FEIERTAG,"(MO) Pfingstmontag")
		,new Feiertag(new JfpDate(3,10,2016),GESETZL_FEIERTAG,"(MO) Tag der Deutschen Einheit")
		,new Feiertag(new JfpDate(25,12,2016),GESETZL_FEIERTAG,"(SO) 1. Weihnachtsfeiertag")
		,new Feiertag(new JfpDate(26,12,2016),GESETZL_FEIERTAG,"(MO) 2. Weihnachtsfeiertag")
		
		
		/* --------------------------------------------------------------------------------------------
		 * 2020
		 * -------------------------------------------------------------------------------------------- */
		,new Feiertag(new JfpDate(1,1,2020),GESETZL_FEIERTAG,"(MI)		Neujahrstag")
		,new Feiertag(new JfpDate(10,4,2020),GESETZL_FEIERTAG,"(FR)		Karfreitag")
		,new Feiertag(new JfpDate(13,4,2020),GESETZL_FEIERTAG,"(MO)		Ostermontag")
		,new Feiertag(new JfpDate(1,5,2020),GESETZL_FEIERTAG,"(FR)		Maifeiertag")
		,new Feiertag(new JfpDate(21,5,2020),GESETZL_FEIERTAG,"(DO)		Christi Himmelfahrt")
		,new Feiertag(new JfpDate(1,6,2020),GESETZL_FEIERTAG,"(MO)		Pfingstmontag")
		,new Feiertag(new JfpDate(3,10,2020),GESETZL_FEIERTAG,"(SA)		Tag der Deutschen Einheit")
		,new Feiertag(new JfpDate(25,12,2020),GESETZL_FEIERTAG,"(FR)		1. Weihnachtsfeiertag")
		,new Feiertag(new JfpDate(26,12,2020),GESETZL_FEIERTAG,"(SA)		2. Weihnachtsfeiertag")
		
		
		/* --------------------------------------------------------------------------------------------
		 * 2021
		 * -------------------------------------------------------------------------------------------- */
		,new Feiertag(new JfpDate(1,1,2021),GESETZL_FEIERTAG,"(FR) Neujahrstag")
		,new Feiertag(new JfpDate(2,4,2021),GESETZL_FEIERTAG,"(FR) Karfreitag")
		,new Feiertag(new JfpDate(5,4,2021),GESETZL_FEIERTAG,"(MO) Ostermontag")
		,new Feiertag(new JfpDate(1,5,2021),GESETZL_FEIERTAG,"(SA) Maifeiertag")
		,new Feiertag(new JfpDate(13,5,2021),GESETZL_FEIERTAG,"(DO) Christi Himmelfahrt")
		,new Feiertag(new JfpDate(24,5,2021),GESETZL_FEIERTAG,"(MO) Pfingstmontag")
		,new Feiertag(new JfpDate(3,10,2021),GESETZL_FEIERTAG,"(SO) Tag der Deutschen Einheit")
		,new Feiertag(new JfpDate(25,12,2021),GESETZL_FEIERTAG,"(SA) 1. Weihnachtsfeiertag")
		,new Feiertag(new JfpDate(26,12,2021),GESETZL_FEIERTAG,"(SO) 2. Weihnachtsfeiertag")
		
		
		/* --------------------------------------------------------------------------------------------
		 * 2022
		 * -------------------------------------------------------------------------------------------- */
		,new Feiertag(new JfpDate(1,1,2022),GESETZL_FEIERTAG,"(SA) Neujahrstag")
		,new Feiertag(new JfpDate(15,4,2022),GESETZL_FEIERTAG,"(FR) Karfreitag")
		,new Feiertag(new JfpDate(18,4,2022),GESETZL_FEIERTAG,"(MO) Ostermontag")
		,new Feiertag(new JfpDate(1,5,2022),GESETZL_FEIERTAG,"(SO) Maifeiertag")
		,new Feiertag(new JfpDate(26,5,2022),GESETZL_FEIERTAG,"(DO) Christi Himmelfahrt")
		,new Feiertag(new JfpDate(6,6,2022),GESETZL_FEIERTAG,"(MO) Pfingstmontag")
		,new Feiertag(new JfpDate(3,10,2022),GESETZL_FEIERTAG,"(MO) Tag der Deutschen Einheit")
		,new Feiertag(new JfpDate(25,12,2022),GESETZL_FEIERTAG,"(SO) 1. Weihnachtsfeiertag")
		,new Feiertag(new JfpDate(26,12,2022),GESETZL_FEIERTAG,"(MO) 2. Weihnachtsfeiertag")
		
		
		/* --------------------------------------------------------------------------------------------
		 * 2024
		 * -------------------------------------------------------------------------------------------- */
		,new Feiertag(new JfpDate(1,1,2024),GESETZL_FEIERTAG,"(MO)		Neujahrstag")
		,new Feiertag(new JfpDate(29,3,2024),GESETZL_FEIERTAG,"(FR)		Karfreitag")
		,new Feiertag(new JfpDate(1,4,2024),GESETZL_FEIERTAG,"(MO)		Ostermontag")
		,new Feiertag(new JfpDate(1,5,2024),GESETZL_FEIERTAG,"(MI)		Maifeiertag")
		,new Feiertag(new JfpDate(9,5,2024),GESETZL_FEIERTAG,"(DO)		Christi Himmelfahrt")
		,new Feiertag(new JfpDate(20,5,2024),GESETZL_FEIERTAG,"(MO)		Pfingstmontag")
		,new Feiertag(new JfpDate(3,10,2024),GESETZL_FEIERTAG,"(DO)		Tag der Deutschen Einheit")
		,new Feiertag(new JfpDate(25,12,2024),GESETZL_FEIERTAG,"(MI)		1. Weihnachtsfeiertag")
		,new Feiertag(new JfpDate(26,12,2024),GESETZL_FEIERTAG,"(DO)		2. Weihnachtsfeiertag")
	};
}
