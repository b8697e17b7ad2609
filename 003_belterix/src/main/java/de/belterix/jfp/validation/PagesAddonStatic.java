/*
 * Trigger that, when fired, sends one ADD_PAGES_FROM_OBJECT_STATIC message to the triggering form
 * for each non-empty comma-separated name in m_params. late_construct records the creating object
 * in source_obj and returns the content unchanged; function_trigger does not read source_obj.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstruct;

/**
 * Auslöser: fügt die in den Parametern genannten Seiten hinzu.
 */
class PagesAddonStatic extends ValidatorBaseclass implements ValidatorInterfaceFunctionTrigger,
        ValidatorInterfaceLateConstruct {

    static Logger logger = Logger.getLogger("Validator: PagesAddonStatic");

    /**
     * Stays null until late_construct runs.
     */
    ObjectGenobj source_obj = null;

    /**
     * Wir merken uns das Objekt, von dem wir erzeugt wurden.
     *
     * @param cont
     *            String
     * @param source_obj
     *            ObjectGenobj
     * @return String
     */
    @Override
    public String late_construct(String cont, ObjectGenobj source_obj) {
        this.source_obj = source_obj;
        return cont;
    }

    @Override
    public void function_trigger(JfpForm form) {
        logger.note("received a function_trigger");

        String obj;
        int ctr = 0;

        while ((obj = Jre131.parseEntry(this.m_params, ctr, ",")) != null)
        {
            // Empty entries, such as the middle one in 'a,,b', are skipped; ctr advances in every
            // case so later names are still reached.
            if (obj.length() > 0)
            {
                new MessageForm(Message.ADD_PAGES_FROM_OBJECT_STATIC, obj, "", form);
            }
            ctr++;
        }
    }
}
