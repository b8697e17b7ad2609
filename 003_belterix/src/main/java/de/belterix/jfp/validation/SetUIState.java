/*
 * Enables or disables UI components and form objects depending on whether listed fields are filled
 * or empty. m_params is parsed once, on first use, into four lists. The keywords SYS_OBJECTS,
 * SYS_FILLED and SYS_EMPTY switch which list later names go into. Each run, from a function
 * trigger or from late construction, computes one boolean. It is true only if every SYS_FILLED
 * field is filled and every SYS_EMPTY field is empty. That boolean goes to the components through
 * the form's bean and to the form objects through ACTIVATE or DEACTIVATE messages.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageFrame;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstruct;

import java.util.ArrayList;
import java.util.Iterator;

public class SetUIState extends ValidatorBaseclass implements ValidatorInterfaceLateConstruct,ValidatorInterfaceFunctionTrigger
    {
    static Logger logger = Logger.getLogger(SetUIState.class.getName());

    /**
     * Cleared on the first parse. A later change to m_params is therefore never re-read by this
     * instance.
     */
    boolean isNotInitializedYet = true;

    /**
     * Raw lists holding String names. The first two are targets; the last two are conditions.
     */
    ArrayList UIComponents2BeControlled = new ArrayList();
    ArrayList FormObjects2BeControlled  = new ArrayList();
    ArrayList FilledFields     = new ArrayList();
    ArrayList EmptyFileds      = new ArrayList();

    @Override
    public void function_trigger(JfpForm form)
        {
        doIt(form);
        }

    @Override
    public String late_construct(String cont,ObjectGenobj  source_obj)
        {
        doIt(source_obj.getForm());
        // Late construction only applies the state; the content is returned unchanged.
        return cont;
        }

    private void doIt(JfpForm form)
        {
        if(isNotInitializedYet)
            {
            initializeDataStructures();
            }

        // Without any target there is nothing to switch, so no condition is evaluated.
        if( true == UIComponents2BeControlled.isEmpty() && true == FormObjects2BeControlled.isEmpty())   return;
        // Without any condition the state is left as it is, rather than defaulting to active.
        if( true == FilledFields.isEmpty()              && true == EmptyFileds.isEmpty())                return;

        boolean newState = determineNewUIState(form);
        setStateOfElements(form,UIComponents2BeControlled.iterator(),newState);
        setStateOfFormobjects(form,FormObjects2BeControlled.iterator(),newState);
        }
        
    private void setStateOfFormobjects(JfpForm form, Iterator it, boolean newState)
        {
        int action = Message.ACTIVATE;
        // Maps the boolean onto the message codes: true gives ACTIVATE, false gives DEACTIVATE.
        if( false == newState ) action = Message.DEACTIVATE;

        while( it.hasNext() )
            {
            String obj = (String)it.next();
            if( obj.length() > 0 )
                {
                new MessageNameGlobal(obj,action, 0,form);
                new MessageFrame(obj,action, 0,form);

                // Deactivating also sends RESET to the same object on both paths, after the
                // DEACTIVATE messages. Activating resets nothing.
                if( Message.DEACTIVATE==action)  new MessageNameGlobal(obj,Message.RESET,0,form);
                if( Message.DEACTIVATE==action)  new MessageFrame(obj,Message.RESET,0,form);
                }
            }
        }
        
    private void setStateOfElements(JfpForm form, Iterator it, boolean newState)
        {
        while( it.hasNext() )
            {
            // UI components are addressed by name on the form's bean, not through messages.
            form.getBean().setUIState((String)it.next(),newState);
            }
        }

    private boolean isFilled(JfpForm form, String strFormFieldName)
        {
        MessageName m = new MessageName(strFormFieldName,Message.IS_FILLED,0,form);
        // If the IS_FILLED query is not answered (retval false), the field counts as not filled.
        return false == m.msg.retval ? false : m.msg.bpar1;
        }

    private boolean determineNewUIState(JfpForm form)
        {
        int state_to_be_activated = 0;
        // Only the deactivation count decides the result; the activation count is tallied but
        // never read.
        int state_to_be_Deactivated = 0;

        Iterator it = FilledFields.iterator();
        while( it.hasNext() )
            {
            if ( isFilled(form,(String)it.next()) ) ++state_to_be_activated;
            else                                    ++state_to_be_Deactivated;
            }

        it = EmptyFileds.iterator();
        while( it.hasNext() )
            {
            if ( isFilled(form,(String)it.next()) ) ++state_to_be_Deactivated;
            else                                    ++state_to_be_activated;
            }

        // Example: FilledFields [a, b] and EmptyFileds [c], with a filled, b empty and c empty.
        // Then b adds one deactivation, so the result is false.
        return state_to_be_Deactivated > 0 ? false : true;
        }
        
    private void initializeDataStructures()
        {
        isNotInitializedYet = false;
        // Names that come before any keyword go to the UI component list.
        ArrayList list = UIComponents2BeControlled;
        String obj;
        int ctr;
        for( ctr=0; null!=(obj=Jre131.parseEntry(m_params,ctr,",")); ctr++)
            {
            // Blank entries are skipped with a debug message. Keywords are compared without
            // trimming, and names are stored exactly as parsed.
            if(obj.trim().length()>0)
                {
                // Example: entries A, B, SYS_FILLED, F1, SYS_EMPTY, E1, SYS_OBJECTS, O1 give UI
                // components [A, B], filled [F1], empty [E1] and objects [O1]. A keyword may
                // appear more than once and simply switches the list again.
                if(obj.equalsIgnoreCase("SYS_OBJECTS"))
                    {
                    list = FormObjects2BeControlled;
                    }
                else if(obj.equalsIgnoreCase("SYS_FILLED"))
                    {
                    list = FilledFields;
                    }
                else if(obj.equalsIgnoreCase("SYS_EMPTY"))
                    {
                    list = EmptyFileds;
                    }
                else
                    {
                    list.add(obj);
                    }
                }
            else
                {                
                logger.debug("Eine leere Zeichenkette ist als referenzierender Name generell nicht geeignet.");
                }
            }
        }
    }
