/*
 * Restricts a field to German-style numbers: digits, at most one comma as the decimal separator,
 * and dots only in front of the comma. validateInput filters single keystrokes, validate checks
 * the whole value, and applyFormat removes the dots. postProcess passes the value to nkFormat only
 * when setParams configured a number of decimal places.
 */
package de.belterix.jfp.validation;

import de.belterix.util.StringUtils;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.KeyInputValidator;
import de.belterix.jfp.validation.api.ValueValidator;
import de.belterix.jfp.validation.api.TextFormatter;
import de.belterix.jfp.validation.api.PostProcessor;

class NumericInputFilter extends BaseValidator implements KeyInputValidator, ValueValidator, TextFormatter, PostProcessor {
    
    /**
     * -1 means no fixed number of decimal places.
     */
    int decimalPlaces=-1;
    
    @Override
    public boolean setParams(String params) {
        super.setParams(params);
        // Empty or non-numeric params leave decimalPlaces at -1. This method always returns true,
        // so it never rejects the parameter.
        if(params.length()==0) {
            return true;
        }
        try {
            decimalPlaces=Integer.parseInt(params);
        }
        catch(NumberFormatException e) {
            decimalPlaces=-1;
        }
        return true;
    }

	@Override
	public boolean validateInput(char c,String cont,int caretpos,String selectedtext) {
        // Backspace is always let through.
        if(c=='\010') {
            return true;
        }
		// Only digits and the comma can be typed; a dot is refused as a keystroke.
		if(c>='0' && c<='9' || c==',') {
			// With zero decimal places no comma may be typed at all.
			if(c==',' && decimalPlaces==0) { return false; }
			if(cont.indexOf(',')!=-1) { 
                if(c==',') { return false; }
                if(decimalPlaces>0) { 
                    String nkstr = StringUtils.getSegment(cont,1,",");
                    if(null!=nkstr) {
                        // Extra decimals are blocked only when the caret is behind the comma.
                        // Example: with two places and content '3,14', a digit typed after the
                        // comma is refused, but a digit typed before it is allowed.
                        if(caretpos>cont.indexOf(',') && nkstr.length()>=decimalPlaces) { 
                            return false; 
                        }
                    }
                }
            }
			return true;
		}
		return false;
	}
	
    /**
     * Validates a float or integer entry
     * @param cont
     * @param obj
     * @return true if the content is a float/integer entry.
     */
    @Override
    public boolean validate(String cont,ObjectGenobj obj) {
		
		boolean commaSeen=false;
		for(int ctr=0;ctr<cont.length();ctr++) {
			char c=cont.charAt(ctr);
			// At most one ',' is accepted, and '.' only in front of it.
			if(c==',') {
				if(commaSeen) {
                    errorMessage="Bitte nur Ziffern und maximal ein Komma eingeben.";
					return false;
				}
				commaSeen=true;
			}
			else if(c=='.' && commaSeen) {
                errorMessage="Nach dem Komma sind keine Punkte erlaubt.";
				return false;
			}
			// Every character other than a digit, dot or comma fails here. Example: '1.234,5' is
			// valid, while '1,2.3' fails at the dot-after-comma check above.
			if(c<'0' || c>'9') {
				if(c!='.' && c!=',') {                    
                    errorMessage="Bitte nur Ziffern und maximal ein Komma eingeben. Das Zeichen '"  + c + "' kann nicht verwertet werden.";
					return false;
				}
			}
		}
		return true;
		
	}
	
    /**
     * Removes the thousands separators ('.') from a float or integer entry string.
     */
	@Override
	public String applyFormat(String cont) {
		return(StringUtils.replaceAll(cont,".",""));
	}

	@Override
	public String postProcess(String cont) {
		// Without a configured number of places, or for blank content, the value is returned
		// unformatted.
		if(decimalPlaces==-1) {
            return cont;
        }
        if(cont.trim().length()==0) {
            return cont;
        }
		return(de.belterix.jfp.validation.interfaces.ValidatorBaseclass.nkFormat(cont,decimalPlaces));
	}
}
