/*
 * Accepts content only if it begins with the whole parameter string m_params, and otherwise stores
 * a German error text in m_errtext. An empty m_params accepts every entry, because startsWith("")
 * is true.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;

class StartsWith extends ValidatorBaseclass implements ValidatorInterfaceCheckValidity
    {

    //------------------------------------------------------------------------
    @Override
    public boolean checkValidity(String cont, ObjectGenobj obj)
        {
        // Example: with m_params "DE", "DE12" passes, while "D" fails on length and "XDE" fails on
        // prefix.
        if (cont.length() < m_params.length() || !cont.startsWith(m_params))
            {
            // m_errtext is written only on failure; a success leaves any earlier text in place.
            m_errtext = "Der Eintrag f\u00fcr dieses Feld mu\u00df mit '" + m_params + "' anfangen.";
            return false;
            }
        return true;
        }
    }
