/*
 * Shows or hides the objects named in m_params depending on whether the source field reports
 * itself as changed. Four events lead to doIt: content change, initial value change, focus loss
 * and checkbox toggle. The content they pass is never read. doIt asks the source, by its UID,
 * whether it is changed. If the query goes unanswered, nothing is sent. Otherwise SHOW (changed)
 * or HIDE (not changed) goes to every listed name, both by global name and through MessageFrame.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageFrame;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckboxStateChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFocusLost;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceInitialValueChanged;

import javax.swing.JComponent;

class ShowOnChanged extends ValidatorBaseclass implements ValidatorInterfaceContentChanged,
                                                          ValidatorInterfaceInitialValueChanged,
                                                          ValidatorInterfaceFocusLost,
                                                          ValidatorInterfaceCheckboxStateChanged
    {
    private static Logger logger = Logger.getLogger(ShowOnChanged.class.getName());

    @Override
    public void contentChanged(String cont,ObjectGenobj  source_obj)
        {
        doIt(cont,source_obj);
        }

    @Override
    public void initialValueChanged(String cont,ObjectGenobj  source_obj)
        {
        doIt(cont,source_obj);
        }

    @Override
    public void focusLost(String cont, ObjectGenobj  source_obj, JComponent formfield, JfpAWTContainer c)
        {
        doIt(cont,source_obj);
        }

    @Override
    public void checkboxStateChanged(boolean on, ObjectGenobj source_obj)
        {
        // An empty content string is passed because doIt decides only from the IS_CHANGED query,
        // never from cont.
        doIt("",source_obj);
        }

    public void doIt(String cont,ObjectGenobj  source_obj)
        {
        int action = Message.HIDE;
        MessageId m = new MessageId( source_obj.getUID(),Message.IS_CHANGED,0,source_obj.getForm());
        // retval false means the source did not answer, and the targets keep their current
        // visibility.
        if( false == m.msg.retval ) return;
        // bpar1 carries the changed flag; HIDE stays the default when it is false.
        if( m.msg.bpar1 ) action = Message.SHOW;

        String obj;
        int ctr;
        // The loop ends when parseEntry returns null. Empty entries are skipped so no message goes
        // to an empty name.
        for( ctr=0; null!=(obj=Jre131.parseEntry(m_params, ctr, ",")); ctr++)
            {
            if( obj.length() > 0 )
               {
               new MessageNameGlobal(obj,action,0,source_obj.getForm());
               new MessageFrame(obj,action,0,source_obj.getForm());
               }
            }
        }
    }
