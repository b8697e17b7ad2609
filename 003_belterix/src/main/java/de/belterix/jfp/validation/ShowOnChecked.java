/*
 * Shows the objects named in m_params while the source checkbox is checked and hides them
 * otherwise. Late construction reads the checkbox's current value with GETVALUE so that visibility
 * matches from the start. Later toggles use the new state passed with the event. Each name gets
 * SHOW or HIDE both by global name and through MessageFrame.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageFrame;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckboxStateChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstructWismar;

//------------------------------------------------------------------------
class ShowOnChecked extends ValidatorBaseclass implements ValidatorInterfaceLateConstructWismar, ValidatorInterfaceCheckboxStateChanged
    {

    @Override
    public String late_construct(String cont,ObjectGenobj source_obj)
        {
        // bpar1 of the answered GETVALUE message is taken as the checked state. retval is not
        // consulted before it is used.
        final MessageId msgID = new MessageId( source_obj.getUID(),Message.GETVALUE,0,source_obj.getForm());
        doIt(msgID.msg.bpar1 ,source_obj);
        // The content is returned unchanged; only visibility is affected.
        return cont;
        }

    //------------------------------------------------------------------------
    @Override
    public void checkboxStateChanged(boolean on, ObjectGenobj source_obj)
        {
        doIt(on,source_obj);
        }

    //------------------------------------------------------------------------
    public void doIt(boolean on,ObjectGenobj  _obj)
        {
        String obj;
        int ctr;
        for( ctr=0; null!=(obj=Jre131.parseEntry(m_params, ctr, ",")); ctr++)
            {
            if( obj.length() > 0 )
            {
            // The same action code goes to both delivery paths, so both see the same state.
            new MessageNameGlobal(obj,on ? Message.SHOW : Message.HIDE,0,_obj.getForm());
            new MessageFrame(obj,on ? Message.SHOW : Message.HIDE,0,_obj.getForm());
            }
            }
        }

    }
