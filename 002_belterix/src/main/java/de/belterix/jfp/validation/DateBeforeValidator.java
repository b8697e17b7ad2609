package de.belterix.jfp.validation;

import de.belterix.common.util.Logger;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.validation.api.CharConverter;
import de.belterix.jfp.validation.api.DateField;
import de.belterix.jfp.validation.api.KeyFilter;
import de.belterix.jfp.validation.api.OutputFormatter;
import de.belterix.jfp.validation.api.ValueValidator;

import java.util.GregorianCalendar;

/**
 * Accepts dates on or before the reference date given in params. An empty field passes.
 */
class DateBeforeValidator extends DateFieldValidatorBase implements CharConverter, KeyFilter, ValueValidator, OutputFormatter, DateField {
	static Logger logger=Logger.create("ValidatorDatumStichtagDavor");
	
	GregorianCalendar stichtagCalendar=null;
	String stichtagText=null;
	JfpDate stichtagDate=null;
	
	@Override
	public boolean setParams(String params) {
		super.setParams(params);
		stichtagText=params;   
		// params must not be null. It is trimmed before the emptiness check, so whitespace alone
		// counts as empty.
		stichtagText=stichtagText.trim();
		if(0==stichtagText.length()) {
			logger.info("setParams: Die Leere Zeichenkette ist als Stichtagsdatumsangabe nicht erlaubt.");
			return false;
		}
		else if(false==isParsableDate(stichtagText)) {
			logger.info("setParams: Die Stichtagsdatumsangabe: '" + params + "' ist syntaktisch falsch (Regexp protestiert).");
			return false;
		}
		else {
			// stichtagDate is assigned before the existence check, so it is set even when false is
			// returned.
			stichtagDate=parseDate(stichtagText);
			if(false==isExistingDate(stichtagDate)) {
				logger.info("setParams: Das als Stichtag angegebene Datum: '" + params + "' existiert nicht.");
				return false;
			}
		}
		return true;
	}
	
    @Override
    public boolean validate(String cont,FormObject obj) {
	    	JfpDate aDatum;
		GregorianCalendar InputDate;
		cont=cont.trim();
		// Blank input is valid here. Whether the field is required is not checked.
		if(0==cont.length()) {
			return true;
		}
		if(false==isParsableDate(cont)) {
			errorMessage=invalidFormatMessage;
			return false;
		}
		else {
			aDatum=parseDate(cont);
			if(false==isExistingDate(aDatum)) {
				errorMessage="Dieses Datum existiert nicht.";
				return false;
			}
			InputDate=toGregorianCalendar(aDatum);
			// The reference calendar is rebuilt from stichtagDate on every call, so setParams must
			// have succeeded first.
			GregorianCalendar stichtag=toGregorianCalendar(stichtagDate);
			String strHeute = formatCalendar(stichtag);
			// after() is strict, so a calendar equal to the reference passes and only later ones
			// fail.
			if(InputDate.after(stichtag)) {
				errorMessage="Dieses Datum liegt nach dem Stichtag, es sollte aber vor dem Stichtag (incl. '" +  strHeute + "') liegen.";
				return false;
			}
		}
		return true;
		
	}	
}
