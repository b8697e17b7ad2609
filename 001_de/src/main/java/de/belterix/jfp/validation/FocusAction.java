package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.objects.JfpForm;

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
    
    public void validate(JfpForm me) {
        requestFocus(me);
    }

}
