/*
 * Accepts a date entry only if it is empty, or a real calendar date no later than a reference date
 * set through setParams. setParams has to succeed before validate is used, because validate
 * converts stichtagDate, and stichtagDate stays null when the parameter was empty or unparsable.
 * Checks run in this order: syntax with parseDate, existence with isValidDate, then comparison
 * through toCalendar.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.api.CharFilter;
import de.belterix.jfp.validation.api.KeyInputValidator;
import de.belterix.jfp.validation.api.ValueValidator;
import de.belterix.jfp.validation.api.PostProcessor;
import de.belterix.jfp.validation.api.MouseHandler;

import java.util.GregorianCalendar;

class DateBeforeValidator extends DateFieldValidatorBase implements CharFilter, KeyInputValidator, ValueValidator, PostProcessor, MouseHandler {
	static DebugLog logger=DebugLog.create("ValidatorDatumStichtagDavor");
	
	GregorianCalendar stichtagCalendar=null;
	String stichtagText=null;
	DateParts stichtagDate=null;
	
	@Override
	public boolean setParams(String params) {
		// The base setParams runs before any check here, so it receives the raw string even when
		// this method later returns false.
		super.setParams(params);
		stichtagText=params;   
		stichtagText=stichtagText.trim();
		if(0==stichtagText.length()) {
			logger.info("setParams: Die Leere Zeichenkette ist als Stichtagsdatumsangabe nicht erlaubt.");
			return false;
		}
		// A date can be syntactically fine and still not exist, such as a 31st of February; such a
		// date gets past parseDate and is rejected by isValidDate below.
		DateParts parsedStichtag=parseDate(stichtagText);
		if(null == parsedStichtag) {
			logger.info("setParams: Die Stichtagsdatumsangabe: '" + params + "' ist syntaktisch falsch (Regexp protestiert).");
			return false;
		}
		else {
			stichtagDate=parsedStichtag;
			if(false==isValidDate(stichtagDate)) {
				logger.info("setParams: Das als Stichtag angegebene Datum: '" + params + "' existiert nicht.");
				return false;
			}
		}
		return true;
	}
	
    @Override
    public boolean validate(String cont,ObjectGenobj obj) {
	    	DateParts aDatum;
		GregorianCalendar InputDate;
		// Blank input is accepted, so an optional empty field passes. Surrounding spaces are
		// removed before parsing.
		cont=cont.trim();
		if(0==cont.length()) {
			return true;
		}
		aDatum=parseDate(cont);
		if(null == aDatum) {
			errorMessage=DATE_FORMAT_HINT;
			return false;
		}
		else {
			if(false==isValidDate(aDatum)) {
				errorMessage="Dieses Datum existiert nicht.";
				return false;
			}
			InputDate=toCalendar(aDatum);
			GregorianCalendar stichtag=toCalendar(stichtagDate);
			String strHeute = formatCalendar(stichtag);
			// after is strict, so an input equal to the reference date passes; this matches the
			// 'incl.' in the error text.
			if(InputDate.after(stichtag)) {
				errorMessage="Dieses Datum liegt nach dem Stichtag, es sollte aber vor dem Stichtag (incl. '" +  strHeute + "') liegen.";
				return false;
			}
		}
		return true;
		
	}	
}
