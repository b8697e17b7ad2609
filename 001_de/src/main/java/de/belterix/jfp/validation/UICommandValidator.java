/*
 * When triggered, passes params unchanged as a UI command to the form's bean. Nothing is checked
 * or logged first.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.util2.Reporter;

/**
 * <dfn>
 * Executes the UI command given as parameter.
 * </dfn>
 */
public class UICommandValidator extends ValidatorBase
    implements ReferenceValidatorHook {
    static Reporter   LOG= Reporter.create( UICommandValidator.class.getName() );


    public void validate( JfpForm f)
    {   
        runUICommand( f);
    }


    private void runUICommand( JfpForm f)
    {
        f.getBean().executeUICommand( params);
    }
}
