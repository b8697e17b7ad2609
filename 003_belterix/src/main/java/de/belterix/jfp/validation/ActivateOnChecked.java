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
 * Diese Klasse legt fest, ob die in den Parametern übergebenen Objekte
 * als "enabled" oder "disabled" geschaltet werden.
 * 
 * Wenn die aufrufende Checkbox angewählt wird, so werden die Objekte
 * freigegeben.
 * 
 * Ansonsten werden sie gesperrt.
 */

class ActivateOnChecked extends ValidatorBaseclass implements
        ValidatorInterfaceLateConstructWismar, ValidatorInterfaceCheckboxStateChanged {
    public ActivateOnChecked() {
        super();
    }

    /**
     * The checkbox reports its own state through info message 6 in bpar1. The targets therefore
     * match the initial state before any click.
     */
    public String late_construct(String cont, ObjectGenobj source_obj) {
        // sagt die Checkbox selber, ob sie schon eingeschaltet worden ist:
        // info-message 6:
        MessageId msgID = new MessageId(source_obj.getUID(), Message.GETVALUE, 0, source_obj.getForm());
        doIt(msgID.msg.bpar1, source_obj);
        return cont;
    }

    public void checkboxStateChanged(boolean cur, ObjectGenobj source_obj) {
        doIt(cur, source_obj);
    }

    /**
     * m_params holds comma-separated object names. Empty entries are skipped, and the loop ends
     * when parseEntry returns null. Checked sends 9 and unchecked sends 10, each to both the
     * global and the frame namespace. Message 11 is sent only when unchecked.
     */
    public void doIt(boolean cur, ObjectGenobj source_obj) {
        String strObjParam = "";
        for (int ctr = 0; null != (strObjParam = Jre131.parseEntry(m_params, ctr, ",")); ctr++) {
            if (strObjParam.length() > 0) {
                // Soll dieses Objekt im globalen Namensraum gesperrt werden ?:
                new MessageNameGlobal(strObjParam, cur ? Message.ACTIVATE : Message.DEACTIVATE, 0, source_obj.getForm()); // Sage dem Objekt, wie es seine Properties setzen soll
                // Soll dieses Objekt im lokalen Namensraum gesperrt werden ?:
                new MessageFrame(strObjParam, cur ? Message.ACTIVATE : Message.DEACTIVATE, 0, source_obj.getForm()); // Sage dem Objekt, wie es seine Properties setzen soll
                // bei disabled bekommt der tabulator an dieser stelle auch
                // noch keine berechtigung:
                if (false == cur)
                    new MessageNameGlobal(strObjParam, Message.RESET, 0, source_obj.getForm());
                if (false == cur)
                    new MessageFrame(strObjParam, Message.RESET, 0, source_obj.getForm());
            }
        }
    }
}
