/*
 * Writes a value into a target field whenever a checkbox changes state. JfpParamParser turns
 * m_params into entries, resolving them against the form's global variables. Entry 0 names the
 * target. While checked, entry 1 gives the value; while unchecked, entry 2 does, and the target is
 * cleared if entry 2 is absent. An entry typed as IDENTIFIER is not used literally: the current
 * content of the field it names is read with GETVALUE. Any RuntimeException is caught and logged,
 * so a bad configuration never propagates into the checkbox event.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckboxStateChanged;

class SetContentOnChecked extends ValidatorBaseclass implements ValidatorInterfaceCheckboxStateChanged
    {
    static Logger logger = Logger.getLogger(SetContentOnChecked.class.getName());

    @Override
    public void checkboxStateChanged(boolean on,ObjectGenobj _obj)
    	{
    	try
    		{
	    	// An empty parameter string skips all parsing and only logs the error in the final
	    	// else branch.
	    	if(m_params.length() > 0)
	    		{
		    	JfpParamParser helper = new JfpParamParser();
		    	helper.parse(m_params,_obj.getForm().getGlobVarReadInterface(),_obj.getForm());
	
		    	// A null result from the parser means nothing usable was parsed; returning here
		    	// keeps the indexed accesses below from failing.
		    	if(null == helper.params)
	                {
	                logger.error("Die Parametrierungszeichenkette ist leer.");
                    return;
                    }
	
		    	String strValue;
		    	MessageName m;
		    	if(true == on)
		    		{
			    	switch(helper.params.length)
			    		{
				    	case 0:
				            logger.error("Der Zielfeldname ist leer-. Parameterfehler in: '"+m_params+"'");
				    	    break;
				    	case 1:
				            logger.error("Kein Zielfeldinhalt angegeben -. Parameterfehler in: '"+m_params+"'");
				            // With only a target and no value, the target is still written, with
				            // an empty string, after the error is logged.
				            new MessageNameGlobal(helper.params[0].strName,Message.SETVALUE,"",_obj.getForm());
				            break;
				    	case 2:
				    	// Two and three entries share the checked branch; a third entry only
				    	// matters in the unchecked branch below.
				    	case 3:
				    		strValue = helper.params[1].strName;
	
				    		// type 2: the value names a form field whose content is used
				    		if(PARAM_TYPE.IDENTIFIER == helper.params[1].type)
				    			{
				    			m = new MessageName(strValue,Message.GETVALUE,0,_obj.getForm());
				    			// spar1 of the answered GETVALUE message carries the named field's
				    			// content; that content replaces the identifier as the value to
				    			// write.
				    			strValue = m.msg.spar1;
				    			logger.debug("Der Inhalt von Feldname "+helper.params[1].strName+" lautet: "+strValue);
				    			}
				    		new MessageNameGlobal(helper.params[0].strName,Message.SETVALUE,strValue,_obj.getForm());
				    		break;
				    	// More than three entries are ignored while checked; the third entry only
				    	// applies when unchecked.
				    	default:
				    		break;
			    		}
		    		}
		    	else
		    		{
			    	switch(helper.params.length)
			    		{
				    	case 0:
				            logger.error("Der Zielfeldname ist leer-. Parameterfehler in: '"+m_params+"'");
				    	    break;
				    	case 1:
				            logger.error("Kein Zielfeldinhalt angegeben -. Parameterfehler in: '"+m_params+"'");
				    	// There is no break here, so after logging, execution continues into case
				    	// 2 and clears the target.
				    	case 2:
				    		new MessageNameGlobal(helper.params[0].strName,Message.SETVALUE,"",_obj.getForm());
				    		break;
				    	case 3:
				    		// Example with parsed entries [target, A, B]: checking writes A into
				    		// target, unchecking writes B. With only [target, A], unchecking
				    		// writes an empty string.
				    		strValue = helper.params[2].strName;
	
				    		if(PARAM_TYPE.IDENTIFIER == helper.params[2].type)
				    			{
				    			m = new MessageName(strValue,Message.GETVALUE,0,_obj.getForm());
				    			strValue = m.msg.spar1;
				    			logger.debug("Der Inhalt von Feldname "+helper.params[2].strName+" lautet: "+strValue);
				    			}
				    		new MessageNameGlobal(helper.params[0].strName,Message.SETVALUE,strValue,_obj.getForm());
				    		break;
				    	// Four or more entries write nothing while unchecked, just as in the
				    	// checked branch.
				    	default:
				    		break;
			    		}
		    		}
	    		}
	    	else
	    		{
	    		logger.error("Die Parameterzeichenkette ist leer-. - Es wurde kein Zielfeldname angegeben-.");
	    		}
    		}
    	catch(RuntimeException ex)
	    	{
	    	// The exception is logged before the generic message, so its details appear first.
	    	logger.error(ex);
	    	logger.error("Unerwarteter Ausnahmefehler.");
	    	}
    	}
    }
