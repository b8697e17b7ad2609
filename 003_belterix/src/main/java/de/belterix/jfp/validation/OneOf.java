/*
 * Validity check that accepts the field content only when it equals one of the comma-separated
 * entries in m_params.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;

/**
 * Validierung: der Inhalt muss einer der kommagetrennten Alternativen entsprechen.
 */
class OneOf extends ValidatorBaseclass implements ValidatorInterfaceCheckValidity {

    @Override
    public boolean checkValidity(String cont, ObjectGenobj obj) {
        // ctr : Zaehler fuer die Entries
        int ctr = 0;
        String choice;
        // Walks the entries by index until parseEntry returns null; the comparison is
        // case-sensitive, so 'ja,nein' accepts 'ja' but rejects 'Ja'.
        while ((choice = Jre131.parseEntry(m_params, ctr, ",")) != null)
        {
            // Feldinhalt stimmt überein
            if (cont.equals(choice))
            {
                return true;
            }
            ctr++;
        }

        // The message shows the whole raw parameter string, commas included.
        m_errtext = "Bitte geben Sie nur eine der folgenden Alternativen ein: " + m_params;
        return false;
    }

}
