package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.validation.api.FormActionHandler;

/**
 * Liest die CiraliDataLookup Konfigurationszeichenkette aus dem im Parameter
 * benannten Objekt und fuehrt damit eine Suche aus. Fehlt sie, wird der Nutzer
 * per decoupled Message darauf hingewiesen.
 **/

class CiraliLookupHandler extends CiraliDataLookup implements FormActionHandler {
    static DebugLog LOG = DebugLog.create(CiraliLookupHandler.class.getName());

    @Override
    public void initForm(JfpForm form) {
        // Look up params and read corresponding CiraliDataLookup Configuration string
        String configString = "";
        // The whole parameter string is used as the object name, without splitting at commas.
        if (m_params.length() > 0) {
            NamedObjectMessage m = new NamedObjectMessage(m_params, Message.GETVALUE, 0, form);
            if (m.message.retval) {
                // Trimmed, so a configuration of only whitespace counts as missing.
                configString = m.message.spar1.trim();
            }
        }
        // Empty parameters, an unreadable object and an empty configuration all end here, with a
        // notice and no lookup.
        if (0 == configString.length()) {
            form.getBean().showDecoupledMessage(CiraliLookupHandler.class.getName(),
                    "Bitte geben Sie als Parameter nur den Namen des Objektes an, das die CiraliDataLookup Konfugurationszeichenkette enthält.");
            return;
        }

        // ok, now perform a lookup
        doit(form, configString);
    }

}
