/*
 * When its function trigger fires, broadcasts an UPDATE_INITIAL_VALUE message for the given form.
 * The object keeps no state of its own.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageGlobal;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;



class UpdateInitialValue extends ValidatorBaseclass implements ValidatorInterfaceFunctionTrigger
{


    public void function_trigger(JfpForm form)
    {
        new MessageGlobal( Message.UPDATE_INITIAL_VALUE, 0, form);
    }

}
