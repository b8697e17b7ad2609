package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.api.ReferenceValidatorHook;
import de.belterix.jfp.validation.api.ValidatorBase;

/**
 * Sets the focus to the field named in the parameters <br />
 *
 */
class FocusAction extends ValidatorBase
implements ReferenceValidatorHook {

    public void requestFocus(JfpForm me) {
     
        // Needs a form and a non-empty field name. Params itself must not be null.
        if ( null != me  && 0 < params.length() ) { 
        	
           me.setFocus(params);
        
        }

    }
    
    public void execute(JfpForm me) {
        requestFocus(me);
    }

}
