/*
 * Validates that the field content ends with the configured parameter string, and sets an error
 * text naming that suffix when it does not.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;

/**
 * Verkettungsendenerkennung
 */
class EndsWith extends ValidatorBaseclass
        implements ValidatorInterfaceCheckValidity {
    public boolean checkValidity(String cont, ObjectGenobj obj) {
        // An empty parameter accepts every content, because every string ends with the empty
        // string; the comparison is case-sensitive.
        if ((cont.length() < m_params.length()) || !cont.endsWith(m_params)) {
            m_errtext = "Der Eintrag f\u00fcr dieses Feld mu\u00df mit '" + m_params + "' enden.";
            return false;
        }
        return true;
    }
}
