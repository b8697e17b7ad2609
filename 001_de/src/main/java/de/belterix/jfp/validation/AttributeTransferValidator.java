/*
 * Copies the value of one attribute of the triggering object onto an attribute of other objects on
 * the same form. The parameter string is comma-separated: field 0 names the source attribute,
 * field 1 the target attribute, and every field from 2 on names a receiving object. The three hook
 * entry points (field change and both validate variants) all funnel into applyTransfer, so the
 * transfer runs whichever one fires. setValue must have stored the parameters before any of them
 * is called.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.AttributeValidatorHook;
import de.belterix.jfp.callback.FieldValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.jfp.callback.ValueValidatorHook;
import de.belterix.util2.AppUtils;

import de.belterix.util2.Reporter;
import de.belterix.util.Util;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.AttributeNames;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;

import javax.swing.JComponent;

//*******************************************************************************************
//UebertrageAttribut
//
//Liest das Quellattribut (erste Zeichenkette) des Objektes,
//von dem aus der Validator ausgeführt wird, und setzt dessen Wert als
//Zielattribut (zweite Zeichenkette) bei all denjenigen Objekten, deren Namen ab Position 3
//in der Zeichenkette spezifiziert sind.
//*******************************************************************************************
class AttributeTransferValidator extends ValidatorBase implements AttributeValidatorHook, FieldValidatorHook, ValueValidatorHook {
	static Reporter log = Reporter.create("UebertrageAttribut");

	/**
	 * Keeps the raw parameter string for applyTransfer to split on each call, and reports success
	 * only when it is non-empty.
	 */
	public boolean setValue(String p)
	{
		super.setValue(p);
		log.debug("setParams: " + p);
		params = p;
		if (p.length() > 0)
		{
			return true;
		}
		return false;
	}

	public String validate(String value, ObjectGenobj object)
	{
		// The transfer is a side effect only, so the input value is handed back unchanged.
		applyTransfer(value, object);
		return value;
	}

	public void onFieldChanged(String value, ObjectGenobj object)
	{
		applyTransfer(value, object);
	}

	public void validate(String listval, ObjectGenobj object, JComponent valuecomponent, JfpAWTContainer host)
	{
		applyTransfer(listval, object);
	}

	protected void applyTransfer(String value, ObjectGenobj object)
	{
		// The source name is resolved to an id before any message is sent, so an unknown name
		// aborts with nothing changed.
		String attributeName = AppUtils.fieldAt(params, 0, ",");
		int attributeId = AttributeNames.getAttributeId(attributeName);
		if (AttributeNames.UNKNOWN == attributeId)
		{
			log.error("Kein gültiges Quellattribut angegeben.");
			return;
		}

		// The GETATTRIBUTE message is answered while it is constructed: retval false means the
		// object could not supply the value, otherwise spar1 holds it.
		MessageId fe = new MessageId(object.getUID(), Message.GETATTRIBUTE, attributeId, object.getForm());
		if (false == fe.msg.retval)
		{
			log.error("reference field:'" + object.getXmlName() + "' was not able to return the attributevalue of: '"
					+ attributeName + "'");
			return;
		}
		String strNewValue = fe.msg.spar1;

		attributeName = AppUtils.fieldAt(params, 1, ",");
		attributeId = AttributeNames.getAttributeId(attributeName);
		if (AttributeNames.UNKNOWN == attributeId)
		{
			log.error("Kein gültiges Zielattribut angegeben.");
			return;
		}

		String objectName = null;
		// The loop ends when fieldAt returns null after the last field, and empty fields are
		// skipped; e.g. "a,b,f1,,f2" sets attribute b of f1 and f2 to the value of attribute a.
		for (int i = 2; null != (objectName = AppUtils.fieldAt(params, i, ",")); i++)
		{
			if ((objectName.length() > 0))
			{
				MessageNameGlobal resultHolder = new MessageNameGlobal(objectName, Message.SETATTRIBUTE, attributeId, strNewValue,
						object.getForm());
				// A target that refuses the value is only logged, and the remaining targets still
				// receive it.
				if (false == resultHolder.msg.retval)
				{
					log.error("Das Zielobjekt: '" + objectName + "' hat den neuen Attributewert: '" + strNewValue
							+ "' zum Attribut: '" + attributeName + "' nicht angenommen.");
				}
			}
		}
	}
}
