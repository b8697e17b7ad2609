/*
 * Sends message code 13 or 12 to a comma-separated list of objects, depending on a checkbox state.
 * At late construction it reads the checkbox's own state by UID, and on each state change it uses
 * the new state. For each non-empty name, the code goes both to the globally named object and to a
 * frame of that name.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageFrame;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckboxStateChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstructWismar;

/**
 * Eine Menge von Objekten wird versteckt, und aus dem Formhandling
 * ausgekoppelt.
 */
class HideOnChecked extends ValidatorBaseclass
        implements ValidatorInterfaceLateConstructWismar,
        ValidatorInterfaceCheckboxStateChanged {
    public String late_construct(String cont, ObjectGenobj source_obj) {
        // The state is read with GETVALUE addressed by the object's UID and taken from bpar1. The
        // content passed in is returned unchanged.
        MessageId msgID = new MessageId(source_obj.getUID(), Message.GETVALUE, 0, source_obj.getForm());
        doIt(msgID.msg.bpar1, source_obj);
        return cont;
    }

    public void checkboxStateChanged(boolean on, ObjectGenobj source_obj) {
        doIt(on, source_obj);
    }

    public void doIt(boolean on, ObjectGenobj _obj) {
        for (int ctr = 0; ; ctr++) {
            // A null entry ends the list, and empty entries are skipped.
            String obj = Jre131.parseEntry(m_params, ctr, ",");
            if (obj == null) break;
            if (obj.length() > 0) {
                // Checked sends 13 and unchecked sends 12; the frame message below uses the same
                // code.
                new MessageNameGlobal(obj, on
                        ? 13
                        : 12, 0, _obj.getForm());


                //
                //--- Auch Frames gleichen Namens benachrichtigen
                //
                new MessageFrame(obj, on
                        ? 13
                        : 12,
                        0, _obj.getForm());
            }
        }
    }
}
