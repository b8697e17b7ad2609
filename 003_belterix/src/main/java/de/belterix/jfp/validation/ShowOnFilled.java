/*
 * Shows the objects named in m_params when the source field's content is non-empty and hides them
 * when it is empty. This is evaluated at late construction, so visibility is right from the start.
 * It is evaluated again on every content change and focus loss. Each name gets the action both by
 * global name and through MessageFrame.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageFrame;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFocusLost;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstructWismar;

import javax.swing.JComponent;

class ShowOnFilled extends ValidatorBaseclass implements ValidatorInterfaceLateConstructWismar,
                                                              ValidatorInterfaceContentChanged,
                                                              ValidatorInterfaceFocusLost
    {

    private static Logger logger = Logger.getLogger("ShowOnFilled");

    //------------------------------------------------------------------------
    @Override
    public String late_construct(String cont,ObjectGenobj  source_obj)
        {
        doIt(cont,source_obj);
        // Late construction only sets visibility and returns the content unchanged.
        return cont;
        }

    //------------------------------------------------------------------------
    @Override
    public void contentChanged(String cont,ObjectGenobj  source_obj)
        {
        doIt(cont,source_obj);
        }

    //------------------------------------------------------------------------
    @Override
    public void focusLost(String cont, ObjectGenobj  source_obj, JComponent formfield, JfpAWTContainer c)
        {
        doIt(cont,source_obj);
        }

    //------------------------------------------------------------------------
    public void doIt(String cont,ObjectGenobj  source_obj)
        {
        int action = Message.HIDE;
        // Only the length counts, so whitespace counts as filled. "" gives HIDE; " " has length 1
        // and gives SHOW.
        if( cont.length() >0 ) action = Message.SHOW;

        String obj;
        int ctr;
        // Names are re-read from m_params on each call. The loop ends when parseEntry returns
        // null, and empty entries are skipped.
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
