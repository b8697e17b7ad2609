/*
 * Computes a date by shifting a reference date by day, month and year offsets from the
 * comma-separated params, and returns it in place of the field input. The reference is either a
 * literal date, when the first segment starts with a digit, or the name of a form object whose
 * value is fetched on each call. setParams stores params and runs checkParams. process runs
 * checkParams again before each result, so the offsets and a literal result are rebuilt every
 * time. A configuration or parse failure makes process return its input unchanged.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.validation.api.ParameterizedValidator;
import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

class CalculatedDateValidator extends DateFieldValidatorBase implements ParameterizedValidator{
	static DebugLog logger = DebugLog.create("ValidatorDatumBerechnet");
	
	/**
	 * Set by checkParams from the first params segment. process uses it to choose between the
	 * fixed literal result and reading the named object.
	 */
	boolean startsWithDigit = false;
	String objectName = null;
	int dayOffset = 0;
	int monthOffset = 0;
	int yearOffset = 0;
	/**
	 * Formatted result for a literal reference; it is not assigned when params name an object.
	 */
	String resultValue = null;
	GregorianCalendar referenceDate = null;

	@Override
	public boolean setParams(String params) {
		super.setParams(params);
		this.params = params;
		return checkParams(this.params);
	}
	
	/**
	 * Sets referenceDate to null first, so after any false return it is unusable. It returns false
	 * for null, blank, unparsable or non-existent dates.
	 */
	private boolean parseReferenceDate(String strStichtag){
		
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
	
	private boolean isAlwaysValid(){
		boolean bSuccess = true;
	
		return bSuccess;
	}
	
	/**
	 * Reads segments 1 to 3 as integer day, month and year offsets and segment 0 as the reference.
	 * A missing segment only marks the result false, so later segments are still read. A
	 * non-integer offset throws and ends parsing there with false.
	 */
	private boolean checkParams(String params){
		boolean m_bRetVal = true;
		
		logger.debug("setParams: " + params);
		
		try {
			String strDelta;
			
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
					if ( parseReferenceDate(objectName) ) {
						// Day, then month, then year. With offsets 1,1,0 and January 30, 2021, the
						// day step gives January 31 and the month step clamps that to February 28;
						// adding the month first would end at March 1.
						referenceDate.add(Calendar.DAY_OF_MONTH, dayOffset);
						referenceDate.add(Calendar.MONTH,monthOffset);
						referenceDate.add(Calendar.YEAR, yearOffset);
						// For a literal reference the result is fixed here, and process only
						// returns it.
						resultValue = formatCalendar(referenceDate);
					} else m_bRetVal = false;
				}
			} else m_bRetVal = false;
			
		} catch ( RuntimeException ex ) {
			m_bRetVal = false;		
		} finally {
			if ( false == m_bRetVal ) {
				logger.error("as the validators configuration contains errors the "
						+"empty string is returned.");
				logger.error("the validators params are: " + params);
				logger.debug("as the validators configuration contains errors the "
						+"empty string is returned.");
			}
		}
		
		return m_bRetVal;
		
	}
	
	@Override
	public String process(String in,ObjectGenobj source_obj) {
		logger.debug("Trigger-Request received-.");
		
		// Rerunning the check refreshes the offsets and, for a literal, recomputes resultValue
		// from a fresh parse.
		if ( false == checkParams(params) ) {
			logger.error("as the validators configuration contains errors the "
					+"empty string is returned.");
			logger.error("the validators params are: " + params);
			logger.debug("as the validators configuration contains errors the "
					+"empty string is returned.");
			String strRetVal = in;
			logger.debug("returning: " + strRetVal);
			return strRetVal;
		}
		
		if ( startsWithDigit ) {
			String strRetVal = null != resultValue ? resultValue : in;
			logger.debug("returning: " + strRetVal);
			return strRetVal;
			
		} else {
			try { 
				logger.debug("Object name is: "+ objectName);
				// Constructing the message performs the value request, and its reply is read from
				// m.message right after.
				NamedObjectMessage m = new NamedObjectMessage(objectName, Message.GETVALUE, 0, source_obj.getForm());
				
				String strDatumsangabe = m.message.spar1;
				
				logger.debug("Content string is: " + strDatumsangabe);
				if ( null != strDatumsangabe &&	strDatumsangabe.length() > 0 ) {
					if ( parseReferenceDate(strDatumsangabe) ) {
					
						referenceDate.add(Calendar.DAY_OF_MONTH, dayOffset);
						referenceDate.add(Calendar.MONTH,monthOffset);
						referenceDate.add(Calendar.YEAR, yearOffset);
						String strRetVal = formatCalendar(referenceDate);
						logger.debug("returning: " + strRetVal);
						return strRetVal;
					}
					logger.debug("failed to get date from content string-.");
				}
			} catch ( RuntimeException ex ) {
				logger.debug("caught exception: " + ex.getMessage());
			}
			
			String strRetVal = in;
			logger.debug("returning: " + strRetVal);
			return strRetVal;
		}
		
	}
		
	
}
