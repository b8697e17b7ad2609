/*
 * Page management driven by a checkbox. checkboxStateChanged passes on to doIt, which walks the
 * comma-separated object names in m_params. Switching on sends ADD_PAGES_FROM_OBJECT_STATIC for
 * each name. Switching off looks each name up with a GETPAGE MessageName; if it is found,
 * REMOVE_PAGES is sent for one page at m.msg.ipar1, otherwise an error is logged. late_construct
 * returns its content unchanged.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckboxStateChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstruct;

/**
 * Auslöser: fügt Seiten beim Einschalten einer Checkbox hinzu und entfernt sie beim Ausschalten.
 */
class PagesAddOnCheckedStatic extends ValidatorBaseclass implements
	ValidatorInterfaceLateConstruct,
	ValidatorInterfaceCheckboxStateChanged
{

    static Logger logger = Logger.getLogger(PagesAddOnCheckedStatic.class
	    .getName());

    @Override
    public String late_construct(String cont, ObjectGenobj source_obj)
    {

	/*
	 * late_construct: wird von Checkbox nicht genutzt
	 */

	return cont;
    }

    @Override
    public void checkboxStateChanged(boolean on, ObjectGenobj source_obj)
    {
	this.doIt(on, source_obj);
    }

    public void doIt(boolean on, ObjectGenobj _obj)
    {
	String obj;
	int ctr = 0;

	while ((obj = Jre131.parseEntry(this.m_params, ctr, ",")) != null)
	{
	    // Empty entries, such as the middle one in 'a,,b', are skipped, but ctr still advances so
	    // the later names are reached.
	    if (obj.length() > 0)
	    {
		if (true == on)
		{
		    new MessageForm(Message.ADD_PAGES_FROM_OBJECT_STATIC, obj, "", _obj.getForm());
		}
		else
		{
		    MessageName m = new MessageName(obj, Message.GETPAGE,
			    false, _obj.getForm());
		    // retval false means the form has no object with this name, so there is no page to
		    // remove.
		    if (true == m.msg.retval)
		    {
			new MessageForm(Message.REMOVE_PAGES, m.msg.ipar1, 1, _obj.getForm());
		    }
		    else
		    {
			// seite ist bereits geloescht oder nie vorhanden
			logger.error("Da die Checkbox ausgeschaltet wurde m"
				+ (char) 252
				+ "ßte die Seite auf der sich das Objekt '"
				+ obj
				+ "' befindet gel"
				+ (char) 246
				+ "scht werden. Im Formular ist aber kein Objekt mit dem Namen '"
				+ obj + "'enthalten!");
		    }
		}
	    }
	    ctr++;
	}
    }

}
