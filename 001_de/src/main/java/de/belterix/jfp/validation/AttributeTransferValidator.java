package de.belterix.jfp.validation;

import de.belterix.util2.Reporter;
import de.belterix.util2.StringUtil;
import de.belterix.jfp.B.hooks.AttributeValidatorHook;
import de.belterix.jfp.B.hooks.FieldValidatorHook;
import de.belterix.jfp.B.hooks.ValidatorBase;
import de.belterix.jfp.B.hooks.ValueValidatorHook;
import de.belterix.jfp.callback.AttributeGetter;
import de.belterix.jfp.callback.AttributeSetter;
import de.belterix.jfp.objects.AttributeNames;
import de.belterix.jfp.objects.DialogHost;
import de.belterix.jfp.objects.JfpObject;

import javax.swing.JComponent;

//*******************************************************************************************
//UebertrageAttribut
//
//Liest das Quellattribut (erste Zeichenkette) des Objektes,
//von dem aus der Validator ausgeführt wird, und setzt dessen Wert als
//Zielattribut (zweite Zeichenkette) bei all denjenigen Objekten, deren Namen ab Position 3
//in der Zeichenkette spezifiziert sind.
//*******************************************************************************************
class AttributeTransferValidator extends ValidatorBase implements AttributeValidatorHook, FieldValidatorHook,
		ValueValidatorHook
{
	static Reporter log = Reporter.create("UebertrageAttribut");

	public boolean setParams(String p)
	{
		super.setParams(p);
		log.debug("setParams: " + p);
		params = p;
		if (p.length() > 0)
		{
			return true;
		}
		return false;
	}

	public String processValue(String value, JfpObject object)
	{
		applyTransfer(value, object);
		return value;
	}

	public void validate(String value, JfpObject object)
	{
		applyTransfer(value, object);
	}

	public void validate(String listval, JfpObject object, JComponent valuecomponent, DialogHost host)
	{
		applyTransfer(listval, object);
	}

	protected void applyTransfer(String value, JfpObject object)
	{
		String attributeName = StringUtil.fieldAt(params, 0, ",");
		int attributeId = AttributeNames.getAttributeId(attributeName);
		if (0 == attributeId)
		{
			log.error("Kein gültiges Quellattribut angegeben.");
			return;
		}

		AttributeGetter fe = new AttributeGetter(object.getId(), 50, attributeId, object.getForm());
		if (false == fe.result.found)
		{
			log.error("reference field:'" + object.getName() + "' was not able to return the attributevalue of: '"
					+ attributeName + "'");
			return;
		}
		String strNewValue = fe.result.value;

		attributeName = StringUtil.fieldAt(params, 1, ",");
		attributeId = AttributeNames.getAttributeId(attributeName);
		if (0 == attributeId)
		{
			log.error("Kein gültiges Zielattribut angegeben.");
			return;
		}

		String objectName = null;
		for (int i = 2; null != (objectName = StringUtil.fieldAt(params, i, ",")); i++)
		{
			if ((objectName.length() > 0))
			{
				AttributeSetter resultHolder = new AttributeSetter(objectName, 51, attributeId, strNewValue,
						object.getForm());
				if (false == resultHolder.result.found)
				{
					log.error("Das Zielobjekt: '" + objectName + "' hat den neuen Attributewert: '" + strNewValue
							+ "' zum Attribut: '" + attributeName + "' nicht angenommen.");
				}
			}
		}
	}
}
