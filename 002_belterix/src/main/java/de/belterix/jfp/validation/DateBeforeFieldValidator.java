/*
 * Accepts a date entry only when it is not later than the date in a reference field, whose name is
 * the parameter. validate first re-reads the reference through checkReference, which sets
 * cutoffDate. It then parses the entry and compares it with that cutoff, and errorMessage carries
 * the reason for every rejection.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.error.FieldException;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.validation.base.ContentValidator;
import de.belterix.jfp.validation.base.DateStateAware;
import de.belterix.jfp.validation.base.ReferenceValidator;
import de.belterix.jfp.validation.base.ValueChecker;
import de.belterix.jfp.validation.base.ValueValidator;

import java.util.GregorianCalendar;

/** Die Eingabe muss ein Datum sein und VOR einem angegebenen Stichtag liegen. **/
class DateBeforeFieldValidator extends DateFieldValidatorBase implements ReferenceValidator, DateStateAware, ValueValidator,ValueChecker, ContentValidator
{
static de.belterix.common.util.Logger LOG = de.belterix.common.util.Logger.create("ValidatorDatumKleinerAlsFeld");

 /**
  * Raw text of the reference field. validate fetches it again just before the comparison and shows
  * it in the rejection message.
  */
 String referenceText;
 GregorianCalendar cutoffDate = null;
 
@Override
public boolean setParams(String params)
{
 super.setParams(params);	
 LOG.debug("setparams: "+params);
 // The trimmed parameter is the reference field's name. Blank input is stored but reported as
 // false.
 paramString = params;
 paramString = paramString.trim();
 if(paramString.length()<=0)
 return false;	
 return true; 
}

/**
 * Throws if the reference field is missing and returns false if its date is invalid. An empty
 * reference returns true and clears cutoffDate; only a valid date replaces it.
 */
public boolean checkReference(FormObject obj) throws FieldException
{
 String referenceValue = null;
 NamedObjectMessage msg = new NamedObjectMessage(paramString,6,0, obj.getForm());
 if(false == msg.message.success) 
	 {
	  LOG.debug("reference field:'"+paramString+"' could not be found.");
	  throw new FieldException("reference field:'"+paramString+"' could not be found.");
	 }

 referenceValue = msg.message.stringValue;
 LOG.debug("content of '"+paramString+"' is: "+referenceValue);
 referenceValue = referenceValue.trim();
 
 // Clearing cutoffDate keeps an earlier reference date from being reused after the field is
 // emptied.
 if(0 == referenceValue.length()) 
 { 
  LOG.debug("Das Referenzfeld:'"+ paramString +"' is empty");
  cutoffDate = null;
  return true;
 } 

if(false == isParsableDate(referenceValue))
	{ 
	LOG.debug("Stichtag: "+referenceValue+" is invalid");
	return false;
	}
	
JfpDate aDatum = parseDate(referenceValue);
		
	if(false == isExistingDate(aDatum))
		{ 
		LOG.debug("Stichtag: "+referenceValue+" not existing");
		return false;
		}
	
	cutoffDate = toGregorianCalendar(aDatum);	
 return true;
}


@Override
public boolean validate(String cont, FormObject obj)
{
 cont = cont.trim();
 // An empty entry is accepted without looking at the reference field.
 if(0 == cont.length()) 
 { 
  LOG.debug("returning true as content is: '"+ cont +"'.");
  return true;
 } 

 try 
 {			
  if(false == checkReference(obj) )
  { 
	LOG.debug( referenceText + " rejected");
	errorMessage = "Die Datumsangabe im Referenzfeld: '"+ paramString+ "ist fehlerhaft.";							  
	return false;
  }
 }
 catch(FieldException ex)
 {
  // A missing reference field accepts the entry instead of rejecting it.
  LOG.debug("Ignoring Problem: reference field could not be found. Probably Focus timing Error");		  
  return true;
 }

	// Syntax and existence are checked separately, so a well-formed date that does not exist gets
	// its own message.
	if(false == isParsableDate(cont))
	{ 
	LOG.debug("returning false as content is isDateSyntacticallyINValid ");
	errorMessage = syntaxErrorMessage;														 
	return false;
	}
	
	JfpDate aDatum = parseDate(cont);
	if(false == isExistingDate(aDatum))														
	{ 
	errorMessage = "Dieses Datum existiert nicht.";														
	return false;														
	} 
	 
 NamedObjectMessage msg = new NamedObjectMessage(paramString,6,0, obj.getForm());														
 referenceText = msg.message.stringValue;														

	GregorianCalendar InputDate = toGregorianCalendar(aDatum);

 // after() is strict, so the cutoff day itself passes and only a later day is rejected. When the
 // reference was empty, cutoffDate is null and Calendar.after returns false, so every valid date
 // passes.
 if(InputDate.after(cutoffDate))														
	{
	errorMessage = "Dieses Datum liegt nach dem Stichtag, es sollte aber vor dem Stichtag (incl. '" + referenceText + "') liegen.";
	return false;
	}
	
 LOG.debug("returning true as content: "+cont+" is later than: "+referenceText+ "." );														
 return true;																					
}

}
