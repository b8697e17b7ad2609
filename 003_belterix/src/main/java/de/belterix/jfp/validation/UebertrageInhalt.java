/*
 * Copies this field's content into other form objects. doIt sends a SETVALUE message with the
 * current content to each object named in the comma-separated params. It runs on three events:
 * late construction, content change and focus loss. doIt reads m_params, so setParams must have
 * run first.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFocusLost;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstruct;

import javax.swing.JComponent;


class UebertrageInhalt extends ValidatorBaseclass implements ValidatorInterfaceLateConstruct,
                                                             ValidatorInterfaceContentChanged,
                                                             ValidatorInterfaceFocusLost
{
    static Logger logger = Logger.getLogger("UebertrageInhalt");

    public boolean setParams(String _params)
    {
        super.setParams(_params);
        logger.debug("setParams: " + _params);
        m_params = _params;
        // Params with no characters are rejected with false, because then there would be no target
        // to write to.
        if ( _params.length() <= 0)
            return false;
        else
            return true;
    }


    public String late_construct (String cont, ObjectGenobj source_obj)
    {
        doIt(cont, source_obj);
        // The content is returned unchanged, so late construction only forwards the value and
        // never alters this field.
        return cont;
    }




    public void contentChanged( String cont, ObjectGenobj source_obj)
    {
        doIt(cont, source_obj);
    }





    public void focusLost (String cont,ObjectGenobj source_obj, JComponent formfield,JfpAWTContainer s)
    {
        doIt(cont, source_obj);
    }



    // Pushes the new value to every object named in the comma separated params.
    protected void doIt (String strNewValue, ObjectGenobj source_obj)
    {
        String targetObj = null;
        // parseEntry is asked for entry 0, 1, 2 and so on until it returns null, which ends the
        // loop.
        for (int ctr=0; (targetObj = Jre131.parseEntry(m_params,ctr,",")) != null; ctr++)
        {
            // Entries that come back empty are skipped instead of being sent as an object name.
            if (targetObj.length() > 0){
                MessageNameGlobal m = new MessageNameGlobal(targetObj, Message.SETVALUE, strNewValue, source_obj.getForm());
                // A failed send is only logged, and the loop still goes on to the remaining
                // targets.
                if ( false == m.msg.retval)
                    logger.error("Das Zielobjekt: '" + targetObj + "' konnte nicht mit dem neuen Inhalt: '" + strNewValue + "' beschickt werden.");
            }
        }
    }
}
