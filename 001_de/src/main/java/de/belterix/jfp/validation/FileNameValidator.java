/*
 * Shows the form's name in the field and keeps it current. validate remembers the field, registers
 * this object as form-name listener and returns the current name; formnameChanged writes each new
 * name into that remembered field, and perform unregisters the listener. validate must run first,
 * since the other two use the field it stores.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.AttributeValidatorHook;
import de.belterix.jfp.callback.PageAction;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.Reporter;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.objects.InterfaceFormnameChange;

class FileNameValidator extends ValidatorBase implements AttributeValidatorHook, InterfaceFormnameChange, PageAction {
    static Reporter log = Reporter.create(FileNameValidator.class.getName());

    ObjectGenobj context;

    public String validate (String oldValue, ObjectGenobj va) {
        context = va;
        va.getForm().addFormnameChangedListener(this);
        return va.getForm().getFormname();

    } // processValue

    public void perform(JfpAWTContainer host) {
        // -- Unhook from the form
        context.getForm().removeFormnameChangedListener(this);

    } // onFormChanged

    public void formnameChanged( ) {

        try {


            // Exceptions while writing the new name are logged and not passed to the notifier.
            context.setValue(context.getForm().getFormname());
        } catch (Exception ex) {
            log.logException(ex);
        }

    } // refresh








} // class FileNameValidator
