package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstruct;

/**
 * Diese Klasse bewirkt, daß statt des übergebenen Content, der statischer Inhalt
 * eines anderen Objektes belegt wird.
 * 
 * Welches Objekt das ist, wird durch den ersten Eintrag der Parameter angegeben.
 */

class BezieheStatischenInhalt extends ValidatorBaseclass implements
        ValidatorInterfaceLateConstruct {
    static Logger logger = Logger.getLogger("BezieheStatischenInhalt");


    /**
     * Empty parameters are refused, since entry 0 must name the source object.
     */
    public boolean setParams(String _params) {
        super.setParams(_params);
        logger.debug("setParams: " + _params);
        m_params = _params;
        if (_params.length() <= 0)
            return false;
        else
            return true;
    }

    public String late_construct(String cont, ObjectGenobj source_obj) {
        // The result of doIt is returned in place of the incoming content.
        cont = doIt(cont, source_obj);
        return cont;
    }

    /**
     * If the named object does not answer message 6, the incoming content is returned unchanged.
     */
    protected String doIt(String cont, ObjectGenobj source_obj) {
        String strRetVal = cont;
        String strObjektname = Jre131.parseEntry(m_params, 0, ",");
        // info-message 6:
        MessageName m = new MessageName(strObjektname, Message.GETVALUE, 0, source_obj.getForm());
        if (true == m.msg.retval)
            // den static-content des namensobjektes, nicht dessen content,
            // nehmen:
            strRetVal = m.msg.spar1;
        return strRetVal;
    }
}
