package de.belterix.jfp.validation;

import de.belterix.core.util.AppLog;
import de.belterix.jfp.html.Form;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.validation.base.FormActionHandler;

/**
 * Liest die CiraliDataLookup Konfigurationszeichenkette aus dem im Parameter
 * benannten Objekt und fuehrt damit eine Suche aus. Fehlt sie, wird der Nutzer
 * per decoupled Message darauf hingewiesen.
 **/

class CiraliLookupHandler extends LookupHandlerBase implements FormActionHandler {
    static AppLog LOG = AppLog.create(CiraliLookupHandler.class.getName());

    @Override
    public void run(Form form) {
        // Look up params and read corresponding CiraliDataLookup Configuration string
        String configString = "";
        // The whole parameter string is used as the object name, without splitting at commas.
        if (this.params.length() > 0) {
            NamedObjectMessage m = new NamedObjectMessage(this.params, 6, 0, form);
            if (m.message.ok) {
                // Trimmed, so a configuration of only whitespace counts as missing.
                configString = m.message.text.trim();
            }
        }
        // Empty parameters, an unreadable object and an empty configuration all end here, with a
        // notice and no lookup.
        if (0 == configString.length()) {
            form.getMessenger().showDecoupledMessage(CiraliLookupHandler.class.getName(),
                    "Bitte geben Sie als Parameter nur den Namen des Objektes an, das die CiraliDataLookup Konfugurationszeichenkette enthält.");
            return;
        }

        // ok, now perform a lookup
        performLookup(form, configString);
    }

}
