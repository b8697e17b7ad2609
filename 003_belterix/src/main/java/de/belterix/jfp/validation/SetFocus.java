/*
 * On a function trigger, moves the focus of the form to the element whose name is the whole
 * parameter string. Nothing happens if the form is null or m_params is empty.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

class SetFocus extends ValidatorBaseclass implements ValidatorInterfaceFunctionTrigger
    {
    public void doIt(JfpForm form)
        {
        if( null!=form && m_params.length() > 0 )   form.setFocus(m_params);
        }

    @Override
    public void function_trigger(JfpForm form)
        {
        doIt(form);
        }
    }
