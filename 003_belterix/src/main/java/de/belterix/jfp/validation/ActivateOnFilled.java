package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageFrame;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceKeyReleased;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstructWismar;

/**
 * Diese Klasse legt fest, ob die in den Parametern übergebenen Objekte
 * als "enabled" oder "disabled" geschaltet werden.
 *
 * Wenn das aufrufende Textobjekt belegt wird, so werden die Objekte
 * freigegeben.
 *
 * Ansonsten werden sie gesperrt.
 */
class ActivateOnFilled extends ValidatorBaseclass implements
    ValidatorInterfaceLateConstructWismar, ValidatorInterfaceContentChanged,
    ValidatorInterfaceKeyReleased
{
    private static Logger logger = Logger.getLogger("ActivateOnFilled");

    public ActivateOnFilled()
    {
        super();
    }

    /**
     * Applies the same rule at construction, so the targets start in the state that matches the
     * initial content.
     */
    public String late_construct(String cont, ObjectGenobj source_obj)
    {
        doIt( cont, source_obj );
        return cont;
    }

    public void contentChanged( String cont, ObjectGenobj source_obj )
    {
        doIt( cont, source_obj );
    }


    public void keyReleased( String cont, ObjectGenobj source_obj )
    {
        doIt( cont, source_obj );
    }

    /**
     * cont must not be null. Message 9 enables when cont holds at least one character, and 10
     * disables otherwise. A content of only spaces still counts as filled.
     */
    private void doIt( String cont, ObjectGenobj source_obj)
    {
        String obj = "";
        int ctr = 0;
        int action = Message.DEACTIVATE;

        // enabled, sobald Inhalt vorhanden ist:
        if ( cont.length() > 0 )
            action = Message.ACTIVATE;

        // Each comma-separated entry of m_params names a target. Empty entries are skipped, and
        // ctr advances for them too, so the loop always reaches the null end.
        while ( null != ( obj = Jre131.parseEntry( m_params, ctr, ",") ) )
        {
            if(obj.length() > 0)
            {
                // Soll dieses Objekt im globalen Namensraum gesperrt
                // werden ?:
                // Sage dem Objekt, wie es seine Properties setzen
                // soll
                new MessageNameGlobal(obj, action , 0, source_obj.getForm());
                // Soll dieses Objekt im lokalen Namensraum gesperrt
                // werden ?:
                // Sage dem Objekt, wie es seine Properties setzen
                // soll
                new MessageFrame(obj, action , 0, source_obj.getForm());
                // bei disabled bekommt der tabulator an dieser stelle auch noch keine berechtigung:
                if( Message.DEACTIVATE == action )
                {
                    new MessageNameGlobal(obj, Message.RESET, 0, source_obj.getForm());
                }

                if( Message.DEACTIVATE == action )
                {
                    new MessageFrame(obj, Message.RESET, 0, source_obj.getForm());
                }
            }
            ctr ++;
        }
    }
}
