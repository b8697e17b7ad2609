package de.belterix.jfp.validation;
import de.belterix.jfp.callback.BooleanValidatorHook;
import de.belterix.jfp.callback.NameTransform;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.util2.AppUtils;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.util.Util;

/**
 * Validator-Objekt mit dem eine Refreshzone definiert wird:<BR>
 * Die Felder der Refreshzone werden als kommagetrennte Liste im
 * Konfigurationswert angegeben; bei einer Änderung dieses Feldes
 * werden an alle diese Felder Events gesendet.
 */
class FieldRefreshAction extends ValidatorBase implements NameTransform, BooleanValidatorHook {

    /**
     * Reads the enabled state of the carrier field through a MessageId and passes it on to every
     * field in the refresh zone. The value is returned unchanged.
     */
    @Override
    public String transform(String value, ObjectGenobj jfpOTraeger) {
        // Zustand des Trägerfeldes abfragen
        MessageName tmp_fEv = new MessageName(
                jfpOTraeger.getXmlName(),
                Message.GETVALUE,
                0,
                jfpOTraeger.getForm());
        boolean bol_IsEnabled = tmp_fEv.msg.bpar1;
        this.refreshFields(bol_IsEnabled, jfpOTraeger);
        return value;
    }

    @Override
    public void validate(boolean isEnabled, ObjectGenobj jfpOTraeger) {
        this.refreshFields(isEnabled, jfpOTraeger);
    }

    /**
     * Field names are read by index until getToken returns null. When enabled, each field gets a
     * state event and then a lock event with code 10, then both again with code 11. When disabled,
     * each field gets only a state event and then a lock event with code 9.
     */
    public void refreshFields(boolean isEnabled, ObjectGenobj jfpOCurrent) {
        String fieldName = null;
        int ix = 0;
        while ((fieldName = AppUtils.fieldAt(
       this.params,
       ix,
       ",")) != null) {
            // leere Einträge der Liste werden übersprungen
            if (fieldName.length() > 0) {
                if (isEnabled) {
                    new MessageName(
                            fieldName,
                            Message.DEACTIVATE,
                            0,
                            jfpOCurrent.getForm());
                    new MessageNameGlobal(
                            fieldName,
                            Message.DEACTIVATE,
                            0,
                            jfpOCurrent.getForm());
                } else {
                    new MessageName(
                            fieldName,
                            Message.ACTIVATE,
                            0,
                            jfpOCurrent.getForm());
                    new MessageNameGlobal(
                            fieldName,
                            Message.ACTIVATE,
                            0,
                            jfpOCurrent.getForm());
                }

                if (isEnabled) {
                    new MessageName(
                            fieldName,
                            Message.RESET,
                            0,
                            jfpOCurrent.getForm());
                }
                if (isEnabled) {
                    new MessageNameGlobal(
                            fieldName,
                            Message.RESET,
                            0,
                            jfpOCurrent.getForm());
                }
            }
            // ix also advances for skipped empty entries; otherwise the same token would be read
            // again forever.
            ix++;
        } // while name not null
    }
}
