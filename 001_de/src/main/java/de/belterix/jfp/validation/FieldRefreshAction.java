package de.belterix.jfp.validation;

import de.belterix.jfp.events.FieldEvent;
import de.belterix.jfp.events.FieldLockEvent;
import de.belterix.jfp.events.FieldStateEvent;
import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.base.EnableStateHandler;
import de.belterix.jfp.validation.base.ValidatorBase;
import de.belterix.jfp.validation.base.ValueChangeHandler;
import de.belterix.util2.StringUtil;

/**
 * Validator-Objekt mit dem eine Refreshzone definiert wird:<BR>
 * Die Felder der Refreshzone werden als kommagetrennte Liste im
 * Konfigurationswert angegeben; bei einer Änderung dieses Feldes
 * werden an alle diese Felder Events gesendet.
 */
class FieldRefreshAction extends ValidatorBase implements ValueChangeHandler, EnableStateHandler {

    /**
     * Reads the enabled state of the carrier field through a FieldEvent and passes it on to every
     * field in the refresh zone. The value is returned unchanged.
     */
    @Override
    public String refreshOnChange(String befDieIdee, JfpObject jfpOTraeger) {
        // Zustand des Trägerfeldes abfragen
        FieldEvent tmp_fEv = new FieldEvent(
                jfpOTraeger.getName(),
                6,
                0,
                jfpOTraeger.getForm());
        boolean bol_IsEnabled = tmp_fEv.response.enabled;
        this.refreshFields(bol_IsEnabled, jfpOTraeger);
        return befDieIdee;
    }

    @Override
    public void refreshAll(boolean isEnabled, JfpObject jfpOTraeger) {
        this.refreshFields(isEnabled, jfpOTraeger);
    }

    /**
     * Field names are read by index until getToken returns null. When enabled, each field gets a
     * state event and then a lock event with code 10, then both again with code 11. When disabled,
     * each field gets only a state event and then a lock event with code 9.
     */
    public void refreshFields(boolean isEnabled, JfpObject jfpOCurrent) {
        String bol_FieldName = null;
        int ix = 0;
        while ((bol_FieldName = StringUtil.getToken(
       this.config,
       ix,
       ",")) != null) {
            // leere Einträge der Liste werden übersprungen
            if (bol_FieldName.length() > 0) {
                if (isEnabled) {
                    new FieldStateEvent(
                            bol_FieldName,
                            10,
                            0,
                            jfpOCurrent.getForm());
                    new FieldLockEvent(
                            bol_FieldName,
                            10,
                            0,
                            jfpOCurrent.getForm());
                } else {
                    new FieldStateEvent(
                            bol_FieldName,
                            9,
                            0,
                            jfpOCurrent.getForm());
                    new FieldLockEvent(
                            bol_FieldName,
                            9,
                            0,
                            jfpOCurrent.getForm());
                }

                if (isEnabled) {
                    new FieldStateEvent(
                            bol_FieldName,
                            11,
                            0,
                            jfpOCurrent.getForm());
                }
                if (isEnabled) {
                    new FieldLockEvent(
                            bol_FieldName,
                            11,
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
