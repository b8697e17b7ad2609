package de.belterix.jfp.validation;

import de.belterix.util2.Reporter;
import de.belterix.jfp.objects.DialogHost;
import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.objects.Refreshable2;
import de.belterix.jfp.validation.api.AttributeValidatorHook;
import de.belterix.jfp.validation.api.RegistrationHook;
import de.belterix.jfp.validation.api.ValidatorBase;

/**
 * processValue must run before refresh or onFormChanged, because they use the context it stores.
 */
class FileNameValidator extends ValidatorBase implements AttributeValidatorHook, Refreshable2, RegistrationHook {
    static Reporter log = Reporter.create(FileNameValidator.class.getName());

    JfpObject context;

    /**
     * Registers as a form listener on every call and shows the form name as the field value.
     */
    public String processValue (String oldValue, JfpObject va) {
        context = va;
        va.getForm().addFormListener(this);
        return va.getForm().getFormName();

    } // processValue

    /**
     * Unhooks itself, so later form changes no longer reach refresh.
     */
    public void onFormChanged(DialogHost host) {
        // -- Unhook from the form
        context.getForm().removeFormListener(this);

    } // onFormChanged

    /**
     * Failures are logged and not passed on.
     */
    public void refresh( ) {

        try {


            context.setValue(context.getForm().getFormName());
        } catch (Exception ex) {
            log.logException(ex);
        }

    } // refresh








} // class FileNameValidator
