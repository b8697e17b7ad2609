/*
 * Keeps a field showing the name of its form. late_construct registers this object as a listener
 * on the form and returns the form name as the initial content. formnameChanged writes each new
 * name into the field, and destruct removes the listener. m_obj is set only in late_construct, so
 * the other two methods need it to have run first.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.objects.InterfaceFormnameChange;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDestruct;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstruct;


class ValidatorDateiname extends ValidatorBaseclass implements ValidatorInterfaceLateConstruct,
                                                               InterfaceFormnameChange,
                                                               ValidatorInterfaceDestruct
{
	static Logger logger = Logger.getLogger(ValidatorDateiname.class.getName());

	ObjectGenobj m_obj;

	
    public String late_construct (String cont,ObjectGenobj obj)
    {

     	m_obj = obj;
     	obj.getForm().addFormnameChangedListener(this);

	    return obj.getForm().getFormname();
    }




    public void destruct (JfpAWTContainer c)
    {
	    m_obj.getForm().removeFormnameChangedListener(this);
    }

	public void formnameChanged()
	{
	    try
	    {
		    m_obj.setValue(m_obj.getForm().getFormname());
        }
		catch (Exception ex)
        {
	        // Any exception from setValue is logged here and not passed on to the caller.
	        logger.error(ex);
        }
    }

	
}
