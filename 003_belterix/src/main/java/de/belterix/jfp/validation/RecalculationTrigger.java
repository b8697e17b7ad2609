/*
 * Sends a TRIGGER message to every object named in the comma-separated list m_params. Six form
 * events lead here: focus loss, serialization preparation, checkbox toggles, content changes,
 * dropdown index changes and an explicit function trigger. Each handler ignores the event's own
 * details and passes only the owning form to doIt, so all six behave the same. Each name gets the
 * message twice, once by global name and once through MessageFrame.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageFrame;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckboxStateChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDropdownIndexChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFocusLost;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePrepareSerialize;

import javax.swing.JComponent;

class RecalculationTrigger extends ValidatorBaseclass implements ValidatorInterfaceFocusLost, ValidatorInterfaceCheckboxStateChanged
                  , ValidatorInterfaceContentChanged, ValidatorInterfaceDropdownIndexChanged, ValidatorInterfaceFunctionTrigger, ValidatorInterfacePrepareSerialize
    {
    static Logger logger = Logger.getLogger("RecalculationTrigger");

    //------------------------------------------------------------------------
    @Override
    public void focusLost(String cont, ObjectGenobj  source_obj, JComponent formfield, JfpAWTContainer c)
        {
        // The lost-focus content, component and container are unused; only the source object's
        // form matters.
        doIt(source_obj.getForm());
        }

    //------------------------------------------------------------------------
    @Override
    public void prepareSerialize(String cont, ObjectGenobj  source_obj, JComponent formfield, JfpAWTContainer c)
        {
        // The trigger pass also runs while serialization is being prepared, not only after user
        // edits.
        doIt(source_obj.getForm());
        }

    //------------------------------------------------------------------------
    @Override
    public void checkboxStateChanged(boolean on, ObjectGenobj source_obj)
        {
        doIt(source_obj.getForm());
        }

    //------------------------------------------------------------------------
    @Override
    public void contentChanged(String cont, ObjectGenobj  source_obj)
        {
        doIt(source_obj.getForm());
        }

    //------------------------------------------------------------------------
    @Override
    public void dropdownIndexChanged(int newindex, ObjectGenobj source_obj)
        {
        doIt(source_obj.getForm());
        }

    //------------------------------------------------------------------------
    @Override
    public void function_trigger(JfpForm form)
        {
        // function_trigger receives the form directly, so no source object is needed to reach it.
        doIt(form);
        }

    //------------------------------------------------------------------------
    public void doIt(MessageRezeptor form)
        {
        // Takes the MessageRezeptor type, so any form passed by the handlers above can act as
        // receiver for the messages.
        String obj;
        // The index rises until parseEntry returns null, which ends the loop. Names are re-read
        // from m_params on every call, so nothing is cached between events.
        for( int ctr=0; null!=(obj=Jre131.parseEntry(m_params, ctr, ",")); ctr++)
            {
            // Empty entries between commas are skipped, so no message is ever addressed to an
            // empty name.
            if( obj.length() > 0 )
                {
                // Both deliveries are sent for each name, by global name and through the frame.
                // Removing either line stops the trigger from arriving along that path.
                new MessageNameGlobal(obj,Message.TRIGGER, 0, form);
                new MessageFrame(obj,Message.TRIGGER, 0, form);
                }
            }

        }
    }
