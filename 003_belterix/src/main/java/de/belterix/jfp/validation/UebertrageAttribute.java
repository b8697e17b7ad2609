/*
 * Copies one attribute of the source object into an attribute of other objects. In m_params, entry
 * 0 names the source attribute, entry 1 the target attribute, and entries from index 2 on name the
 * target objects. It runs at late construction, on content change and on focus loss. The value
 * always comes from asking the source for the attribute with GETATTRIBUTE; the passed content is
 * not used. An unknown attribute name or an unanswered read stops the run with a logged error. A
 * target that refuses the value is logged, and the loop moves on to the next target.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectAttribute;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFocusLost;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstruct;

import javax.swing.JComponent;

class UebertrageAttribute extends ValidatorBaseclass implements ValidatorInterfaceLateConstruct, ValidatorInterfaceContentChanged, ValidatorInterfaceFocusLost
    {
    static Logger logger = Logger.getLogger("UebertrageAttribut");

    //------------------------------------------------------------------------
    @Override
    public boolean setParams(String _params)
        {
        // The base class handles the parameter string first. It is then assigned again here, and
        // an empty string is reported as invalid by returning false.
        super.setParams(_params);
        logger.debug("setParams: " + _params);

        m_params = _params;
        if (_params.length() <= 0)
            return false;
        return true;
        }

    //------------------------------------------------------------------------
    @Override
    public String late_construct(String cont, ObjectGenobj source_obj)
        {
        doIt(cont, source_obj);
        // The content is returned unchanged; only the targets' attributes are affected.
        return cont;
        }

    //------------------------------------------------------------------------
    @Override
    public void contentChanged(String cont, ObjectGenobj source_obj)
        {
        doIt(cont, source_obj);
        }

    //------------------------------------------------------------------------
    @Override
    public void focusLost(String cont, ObjectGenobj source_obj, JComponent formfield, JfpAWTContainer c)
        {
        doIt(cont, source_obj);
        }

    //------------------------------------------------------------------------
    protected void doIt(String strNewValue, ObjectGenobj source_obj)
        {
        String  strAttributeName = Jre131.parseEntry(m_params, 0, ",") ;
        // Names are looked up on every call. An unrecognized name yields ATT_UNKNOWN, which is
        // checked next.
        int AttributeIndex  = ObjectAttribute.getAttributeIndex(strAttributeName) ;
        
        if(ObjectAttribute.ATT_UNKNOWN == AttributeIndex)
            {
            logger.error("Kein g\u00fcltiges Quellattribut angegeben.");
            return;
            }

        // The attribute index travels as the integer argument; on success the source answers with
        // the value in spar1.
        MessageId m = new MessageId(source_obj.getUID(),Message.GETATTRIBUTE,AttributeIndex, source_obj.getForm());

        if(false == m.msg.retval)
            {
            logger.error("reference field:'" + source_obj.getXmlName()+"' was not able to return the attributevalue of: '"+strAttributeName+"'");
            return;
            }
        String strNewAttributeValue = m.msg.spar1;

        // The same two variables are reused for the target attribute; from here on they describe
        // entry 1.
        strAttributeName = Jre131.parseEntry(m_params, 1, ",") ;
        AttributeIndex  = ObjectAttribute.getAttributeIndex(strAttributeName) ;
        
        if(ObjectAttribute.ATT_UNKNOWN == AttributeIndex)
            {
            logger.error("Kein g\u00fcltiges Zielattribut angegeben.");
            return;
            }

        String targetObj;
        // Counting starts at 2 because entries 0 and 1 are the attribute names. Example: entries
        // X, Y, f1, f2 copy the source's X into Y of f1 and of f2.
        for( int ctr=2; null!=(targetObj=Jre131.parseEntry(m_params, ctr, ",")); ctr++)
            {
            if( targetObj.length() > 0 )
                {
                // retval false from the answered SETATTRIBUTE means the target did not accept the
                // value.
                if(false == new MessageNameGlobal(targetObj,Message.SETATTRIBUTE, AttributeIndex,strNewAttributeValue,source_obj.getForm()).msg.retval)
                    {
                      logger.error("Das Zielobjekt: '"+targetObj+"' hat den neuen Attributewert: '"+strNewAttributeValue+"' zum Attribut: '"+ strAttributeName+"' nicht angenommen.");
                    }
                }
            }
        }

    }
