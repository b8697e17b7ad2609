package de.belterix.jfp.validation;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ValueValidator;

class PrefixValidator extends BaseValidator implements ValueValidator {
    
    /**
     *@return True if the beginning of the String cont is identical to the String params, specified earlier at initialisation.
     */
    @Override
    public boolean validate(String cont,ObjectGenobj obj) {
    	
        // An empty params accepts every entry. The comparison is case-sensitive.
        if(cont.length()<params.length() || false==cont.startsWith(params)) {
            errorMessage="Der Eintrag für dieses Feld muß mit '" + params + "' anfangen.";
            return false;
        }
        
        return true;
    }
}
