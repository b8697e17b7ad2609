/*
 * Computes a new date for a form field by taking a start date, adding a configured number of days,
 * months and years, and then stepping one day at a time past every day the subclass's isFeiertag
 * reports as a holiday. setParams stores the comma-separated configuration and checks it;
 * contentFeeder checks it again on each call and returns the computed date as formatted text, or
 * the incoming content unchanged when configuration, field lookup or date parsing fails. The start
 * date is either a literal date in the first entry or the current value of the form field named
 * there. Parsed deltas and the working calendar live in instance fields shared by these methods.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentFeeder;

import java.util.Calendar;
import java.util.GregorianCalendar;

abstract class ValidatorDatumBerechnetMeidetFeiertage extends ValidatorDatum
		implements ValidatorInterfaceContentFeeder {

	static Logger logger = Logger.getLogger("ValidatorDatumMeidetFeiertage");

	/**
	 * The stepping loops in contentFeeder move on until this returns false, so it must eventually
	 * report a non-holiday day.
	 */
	abstract boolean isFeiertag( GregorianCalendar aDatum, JfpForm form);
	/**
	 * Configuration as passed to setParams, kept so contentFeeder can parse it afresh on every
	 * call.
	 */
	String m_RAWParams;
	/**
	 * True when entry 0 starts with a digit and is therefore read as a literal start date rather
	 * than a form field name.
	 */
	boolean m_bParam1StartsWithDigit=false;
	String m_param1=null;
	/**
	 * Deltas from entries 1, 2 and 3; a negative value shifts the date backwards and turns the
	 * holiday stepping backwards too.
	 */
	int m_dDeltaTAGE =0;
	int m_dDeltaMONATE =0;
	int m_dDeltaJAHRE =0;
	String m_strRetVal=null;
	/**
	 * Working date, set by getAusgangsdatum and then changed in place by contentFeeder's additions
	 * and holiday steps.
	 */
	GregorianCalendar m_dasAusgangsdatum=null;
	
	@Override
	public final boolean setParams(final String params) {
		super.setParams(params);
		m_RAWParams=params;
		return checkParametrisierung(m_RAWParams);
	}

	/**
	 * Parses the start date into m_dasAusgangsdatum and reports success; clearing the field first
	 * makes it null after any failure.
	 */
	protected final boolean getAusgangsdatum(String strStichtag) {
		m_dasAusgangsdatum=null;
		if(null==strStichtag){
			return(false);
		}else {
			strStichtag = strStichtag.trim();
			if(0==strStichtag.length()){
				logger.debug("Ausgangsdatum is empty");
				return(false);
			}
		}
		if(false==isDateSyntacticallyValid(strStichtag)){
			logger.debug("Das Ausgangsdatum: "+strStichtag+" ist ungültig.");
			return false;
		}

		JfpDate aDatum=getDatum(strStichtag);
    	if(!isDateExisting(aDatum)){
			logger.debug("Das Ausgangsdatum: "+strStichtag+" existiert nicht.");
			return false;
		}
		m_dasAusgangsdatum = getInputDate(aDatum);

		return true;
	}
	
	/**
	 * Parses entries 1 to 3 as integer day, month and year deltas and entry 0 as start date or
	 * field name; a missing delta makes the result false but parsing goes on, leaving that delta
	 * at its previous value.
	 */
	protected final boolean checkParametrisierung(String params){
		 boolean m_bRetVal=true;
		 logger.debug("checkResults: "+params);

		 try {
			 // A non-numeric delta makes Integer.parseInt throw NumberFormatException, a
			 // RuntimeException that the catch below turns into false.
			 String strDelta=Jre131.parseEntry(params, 1, ",");
			 if((null==strDelta)||(strDelta.length()<=0)){
				 m_bRetVal=false;
			 } else {
				 m_dDeltaTAGE = Integer.parseInt(strDelta);
			 }
			 String strDelta1=Jre131.parseEntry(params, 2, ",");
			 if((null==strDelta1)||(strDelta1.length()<=0)){
				 m_bRetVal=false;
			 } else {
				 m_dDeltaMONATE = Integer.parseInt(strDelta1);
			 }
			 String strDelta2=Jre131.parseEntry(params, 3, ",");
			 if((null==strDelta2)||(strDelta2.length()<=0)){
				 m_bRetVal=false;
			 } else {
				 m_dDeltaJAHRE = Integer.parseInt(strDelta2);
			 }
			 m_param1=Jre131.parseEntry(params, 0, ",");
			 if((null==m_param1)||(m_param1.length()<=0)){
				 m_bRetVal=false;
				 return(m_bRetVal);
			 } 
			 	// For a literal date this also resets m_dasAusgangsdatum to the unshifted start,
			 	// which contentFeeder needs because it shifts that calendar in place.
			 	m_bParam1StartsWithDigit=Character.isDigit(m_param1.charAt(0)); 
				if(m_bParam1StartsWithDigit){
					if(false==getAusgangsdatum(m_param1)){
						 m_bRetVal=false;
						 return(m_bRetVal);
					}
					return(m_bRetVal);
				}else {
					return(m_bRetVal);
				}
		 } catch (java.lang.RuntimeException ex){
			 m_bRetVal=false;
		} finally{
			 // The finally block also runs for the early returns, so every failed check is logged
			 // together with the raw parameters.
			 if(false==m_bRetVal){
				 logger.error("as the validators configuration contains errors the empty string is returned.");
				 logger.error("the validators params are: "+m_RAWParams);
				 logger.debug("as the validators configuration contains errors the empty string is returned.");
			 }			 
		 }
		 return(m_bRetVal);
	}

	@Override
	public final String contentFeeder(String in, ObjectGenobj source_obj)
	{
		logger.debug("Trigger-Request received-.");
		String strRetVal = in;
		// Parsing again restores the start date and deltas before each computation; without it a
		// literal start date would keep the previous call's shift and drift further each time.
		if(false==checkParametrisierung(m_RAWParams)){
			 logger.error("as the validators configuration contains errors the vali is not going to work regularily.");
			 logger.error("the validators params are: "+m_RAWParams);
			 strRetVal = in;
			 logger.debug("returning: " + strRetVal);
			 return(strRetVal);
		}
		if(m_bParam1StartsWithDigit){
				boolean bisNeuesDatumGroesserOderGleich=true;
				// Copy of the start date taken before shifting, used only to choose the stepping
				// direction.
				GregorianCalendar ursprungsDatum = new GregorianCalendar(m_dasAusgangsdatum.get(Calendar.YEAR), m_dasAusgangsdatum.get(Calendar.MONTH), m_dasAusgangsdatum.get(Calendar.DAY_OF_MONTH));
				// Days are added before months and years, which matters at month ends: 30 January
				// plus one day and one month gives 31 January, then 28 February in a non-leap
				// year, whereas adding the month first would give 28 February, then 1 March.
				m_dasAusgangsdatum.add(Calendar.DAY_OF_MONTH, m_dDeltaTAGE);
				m_dasAusgangsdatum.add(Calendar.MONTH, m_dDeltaMONATE);
				m_dasAusgangsdatum.add(Calendar.YEAR, m_dDeltaJAHRE);

				// Holidays are skipped forwards unless the shift moved the date back: Friday plus
				// one day lands on Saturday and moves on to Monday if that is not listed, while
				// Monday minus one day lands on Sunday and moves back to Friday; a zero shift
				// counts as forwards.
				if(ursprungsDatum.after(m_dasAusgangsdatum))bisNeuesDatumGroesserOderGleich=false;
				while(this.isFeiertag(m_dasAusgangsdatum, source_obj.getForm())){
					m_dasAusgangsdatum.add(Calendar.DAY_OF_MONTH, bisNeuesDatumGroesserOderGleich?1:-1);
				}
				m_strRetVal=this.getFormattedDateString(m_dasAusgangsdatum);
				strRetVal = (null!=m_strRetVal)?m_strRetVal:in;
				logger.debug("returning: " + strRetVal);
				return(strRetVal);
		}else {
			try {
				logger.debug("Object name is: "+m_param1);
				// Field-name branch: the start date is the referenced field's current value, read
				// through a GETVALUE message to the form.
				MessageName m= new MessageName(m_param1, Message.GETVALUE, 0, source_obj.getForm());
				if(!m.msg.retval){
					logger.error("the referenced date field: "+m_param1+" could not be found in the form.");
					strRetVal = in;
				} else {
					String strDatumsangabe=m.msg.spar1;
					logger.debug("Content string is: "+strDatumsangabe);
					if((null==strDatumsangabe)||(strDatumsangabe.length()<=0)){
						strRetVal = in;
						logger.debug("returning: " + strRetVal);
						return(strRetVal);
					}
					if(getAusgangsdatum(strDatumsangabe)){
						boolean bisNeuesDatumGroesserOderGleich=true;
						GregorianCalendar ursprungsDatum = new GregorianCalendar(m_dasAusgangsdatum.get(Calendar.YEAR), m_dasAusgangsdatum.get(Calendar.MONTH), m_dasAusgangsdatum.get(Calendar.DAY_OF_MONTH));
						m_dasAusgangsdatum.add(Calendar.DAY_OF_MONTH, m_dDeltaTAGE);
						m_dasAusgangsdatum.add(Calendar.MONTH, m_dDeltaMONATE);
						m_dasAusgangsdatum.add(Calendar.YEAR, m_dDeltaJAHRE);

						if(ursprungsDatum.after(m_dasAusgangsdatum))bisNeuesDatumGroesserOderGleich=false;
						// Same shifting and stepping as the literal-date branch, applied to the
						// date read from the field.
						while(this.isFeiertag(m_dasAusgangsdatum, source_obj.getForm())){
							m_dasAusgangsdatum.add(Calendar.DAY_OF_MONTH, bisNeuesDatumGroesserOderGleich?1:-1);
						}
						strRetVal =this.getFormattedDateString(m_dasAusgangsdatum);							
						logger.debug("returning: " + strRetVal);
						return strRetVal;
					}
					strRetVal = in;
					logger.debug("failed to get date from content string-.");
				}
			} catch (java.lang.RuntimeException ex){
				// Any runtime error during the field lookup or date arithmetic leaves the content
				// unchanged.
				logger.error("caught exception: "+ex.getMessage());
				strRetVal = in;
			}
			logger.debug("returning: " + strRetVal);
		}
		return strRetVal;
	}
}
