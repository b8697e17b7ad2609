/*
 * Base for date validators that shift a reference date by the configured day, month and year
 * offsets, then step one day at a time past dates a subclass excludes. The reference is either a
 * literal date from the first params segment or the value of the named form object. setParams
 * stores and parses params, and process parses them again on every call. process then applies the
 * offsets, picks a step direction from the sign of the total shift and returns the formatted date.
 * On bad configuration or an unreadable reference, process returns its input unchanged.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.validation.api.ParameterizedValidator;
import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

abstract class HolidayAvoidingDateValidator extends DateFieldValidatorBase implements ParameterizedValidator{
	static DebugLog logger = DebugLog.create("ValidatorDatumMeidetFeiertage");
	
	/**
	 * The configuration string declared here; setParams writes it and process reparses it on each
	 * call.
	 */
	String params;
	boolean startsWithDigit = false;
	String objectName = null;
	int dayOffset = 0;
	int monthOffset = 0;
	int yearOffset = 0;
	String resultValue = null;
	GregorianCalendar referenceDate = null;
	
	/**
	 * process loops until this returns false. It must therefore return false for some date in the
	 * direction of movement, or process never returns.
	 */
	abstract boolean isExcludedDate(GregorianCalendar date,JfpForm theForm);
	
	
	// ********************************
	// *** FINALS WE DO NOT CHANGE ***
	// ********************************
	@Override
	public final boolean setParams(String params) {
		super.setParams(params);
		this.params = params;
		return checkParams(this.params);
	}
	
	/**
	 * Sets referenceDate to null first, so after any false return it is unusable. It returns false
	 * for null, blank, unparsable or non-existent dates.
	 */
	protected final boolean parseReferenceDate(String strStichtag){
		
		referenceDate = null;
		
		// cut off trailing and leading whitespace!
		if ( null == strStichtag ) return false;
		strStichtag = strStichtag.trim();
		
		// make sure the date string is not empty!
		if ( 0 == strStichtag.length() ) {
			logger.debug("Ausgangsdatum is empty");
			return false;
		}
		
		// *** VALIDITY CHECK OF THE DATE FORMAT
		DateParts aDatum = parseDate(strStichtag);
		if ( null == aDatum ) {
			logger.debug("Das Ausgangsdatum: " + strStichtag +  " ist ungültig.");
			return false;
		}
		
		if ( false == isValidDate(aDatum) ) {
			logger.debug("Das Ausgangsdatum: " + strStichtag +  " existiert nicht.");
			return false;
		}
		
		referenceDate = toCalendar(aDatum);
		
		return true;
	}
	
	/**
	 * Only parses a literal reference here. The offsets are applied in process, not at
	 * configuration time.
	 */
	protected final boolean checkParams(String params){
		boolean m_bRetVal = true;
		
		logger.debug("checkResults: " + params);
		
		try {
			String strDelta;
			
			// Segments 1 to 3 are the offsets. A missing one only marks failure, so parsing
			// continues, but a non-integer throws and is caught as false.
			strDelta = StringUtils.getSegment(params,1,",");
			if ( null != strDelta && strDelta.length() > 0 ) 
				dayOffset = Integer.parseInt(strDelta);
			else
				m_bRetVal = false;
			
			strDelta = StringUtils.getSegment(params,2,",");
			if ( null != strDelta && strDelta.length() > 0 ) 
				monthOffset = Integer.parseInt(strDelta);
			else
				m_bRetVal = false;
			
			strDelta = StringUtils.getSegment(params,3,",");
			if ( null != strDelta && strDelta.length() > 0 ) 
				yearOffset = Integer.parseInt(strDelta);
			else
				m_bRetVal = false;
			
			objectName = StringUtils.getSegment(params,0,",");
			if ( null != objectName && objectName.length() > 0 ) {
				startsWithDigit = Character.isDigit(objectName.charAt(0));
						
				if ( startsWithDigit ) {
					if ( false == parseReferenceDate(objectName) )
						m_bRetVal = false;
				}
			} else m_bRetVal = false;
			
		} catch ( RuntimeException ex ) {
			m_bRetVal = false;		
		} finally {
			if ( false == m_bRetVal ) {
				logger.error("as the validators configuration contains errors the "
						+"empty string is returned.");
				logger.error("the validators params are: " + this.params);
				logger.debug("as the validators configuration contains errors the "
						+"empty string is returned.");
			}
		}
		
		return m_bRetVal;
		
	}
	
	@Override
	public final String process(String in,ObjectGenobj source_obj) {
		logger.debug("Trigger-Request received-.");
		
		// Rerunning checkParams reparses a literal reference into a fresh referenceDate. The
		// offsets below therefore start from the configured date on each call instead of piling up
		// on the previous result.
		if ( false == checkParams(this.params) ) {
			logger.error("as the validators configuration contains errors the "
					+"vali is not going to work regularily.");
			logger.error("the validators params are: " + this.params);
			String strRetVal = in;
			logger.debug("returning: " + strRetVal);
			return strRetVal;
		}
		
		if ( startsWithDigit ) {
			boolean bisNeuesDatumGroesserOderGleich = true;
			
			// Copy of the unshifted date, needed because the adds below change referenceDate in
			// place.
			GregorianCalendar ursprungsDatum = new GregorianCalendar(referenceDate.get(Calendar.YEAR),referenceDate.get(Calendar.MONTH),referenceDate.get(Calendar.DAY_OF_MONTH));
			
			referenceDate.add(Calendar.DAY_OF_MONTH, dayOffset);
			referenceDate.add(Calendar.MONTH,monthOffset);
			referenceDate.add(Calendar.YEAR, yearOffset);

			// The step direction follows the net shift. From the 10th with a day offset of -3, the
			// result is the 7th and the copy lies after it, so excluded dates step back to the
			// 6th, the 5th and so on. A zero or positive shift steps forward.
			if ( ursprungsDatum.after(referenceDate) )
				bisNeuesDatumGroesserOderGleich = false;
			
			// move on in the direction of the offset until the date is not excluded
			while ( isExcludedDate(referenceDate,source_obj.getForm()) ) { 
				referenceDate.add(Calendar.DAY_OF_MONTH, bisNeuesDatumGroesserOderGleich ? 1 : -1 );
			}
			
			resultValue = formatCalendar(referenceDate);
			
			String strRetVal = null != resultValue ? resultValue : in;
			logger.debug("returning: " + strRetVal);
			return strRetVal;
			
		} else {
			try { 
				logger.debug("Object name is: "+ objectName);
				NamedObjectMessage m = new NamedObjectMessage(objectName, Message.GETVALUE, 0, source_obj.getForm());
				
				// A false retval is treated as the named object not being found, so the input is
				// returned.
				if ( !m.message.retval ) {
					logger.error("the referenced date field: "+ objectName
							+" could not be found in the form.");
				} else {
				
					String strDatumsangabe = m.message.spar1;
				
					logger.debug("Content string is: " + strDatumsangabe);
					if ( null != strDatumsangabe &&	strDatumsangabe.length() > 0 ) {
						if ( parseReferenceDate(strDatumsangabe) ) {
							boolean bisNeuesDatumGroesserOderGleich = true;
							
							GregorianCalendar ursprungsDatum = new GregorianCalendar(referenceDate.get(Calendar.YEAR),referenceDate.get(Calendar.MONTH),referenceDate.get(Calendar.DAY_OF_MONTH));
							
							// Same day, month, year order as the literal case; the order matters
							// because each month or year step can clamp the day to the month's
							// end.
							referenceDate.add(Calendar.DAY_OF_MONTH, dayOffset);
							referenceDate.add(Calendar.MONTH,monthOffset);
							referenceDate.add(Calendar.YEAR, yearOffset);
							
							if ( ursprungsDatum.after(referenceDate) )
								bisNeuesDatumGroesserOderGleich = false;
							
							while ( isExcludedDate(referenceDate,source_obj.getForm()) ) { 
								referenceDate.add(Calendar.DAY_OF_MONTH, bisNeuesDatumGroesserOderGleich ? 1 : -1 );
							}
												
							String strRetVal = formatCalendar(referenceDate);
							logger.debug("returning: " + strRetVal);
							return strRetVal;
						}
						logger.debug("failed to get date from content string-.");
					}
				}
			} catch ( RuntimeException ex ) {
				// Any runtime failure in this branch, including one from isExcludedDate, falls
				// through to return the input unchanged.
				logger.error("caught exception: " + ex.getMessage());
			}
			
			String strRetVal = in;
			logger.debug("returning: " + strRetVal);
			return strRetVal;
		}
		
	}
		
	
}
