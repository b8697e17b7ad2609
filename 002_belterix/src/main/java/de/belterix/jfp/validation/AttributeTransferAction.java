/*
 * Copies one attribute of the source object into another attribute of a list of target objects
 * whenever the source is transformed, changed or checked. Every entry point goes to
 * copyAttributeValue. It reads the parameters stored by setParams, queries the source with
 * GETATTRIBUTE and sends SETATTRIBUTE to each target.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;
import de.belterix.jfp.html.AttributeNames;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.ObjectCommandMessage;
import de.belterix.jfp.message.ObjectPropertyMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ContentModifier;
import de.belterix.jfp.validation.api.FormFieldListener;
import de.belterix.jfp.validation.api.ContentTransformer;

import javax.swing.JComponent;

/**
 * überträgt einen Attributewert auf die in den Parametern genannten Komponenten.
 */
class AttributeTransferAction
extends BaseValidator
implements ContentModifier,
FormFieldListener,
ContentTransformer
{
	static DebugLog logger = DebugLog.create("UebertrageAttribut");

	/**
	 * Der Parameter enthält, durch Kommata getrennt, den Namen des Quellattributes,
	 * den Namen des Zielattributes und die Namen der Zielobjekte.
	 */
	@Override
	public boolean setParams(String _params)
	{
		super.setParams(_params);
		logger.debug("setParams: " + _params);
		params = _params;
		// An empty parameter string is reported as unusable, because neither the source nor the
		// target attribute can then be resolved.
		if (_params.length() <= 0) return false;
		else return true;
	}

	@Override
	public String transform(String cont, ObjectGenobj source_obj)
	{
		copyAttributeValue(cont, source_obj);
		// The content passes through unchanged; only the side effect on the targets matters.
		return cont;
	}

	@Override
	public void onValueChanged(String cont, ObjectGenobj source_obj)
	{
		copyAttributeValue(cont, source_obj);
	}

	@Override
	public void onCheck(String cont, ObjectGenobj source_obj, JComponent formfield, JfpAWTContainer c)
	{
		copyAttributeValue(cont, source_obj);
	}

	/**
	 * strNewValue is not used: the copied value is the source object's attribute value returned in
	 * spar1, not the field content.
	 */
	protected void copyAttributeValue(String strNewValue, ObjectGenobj source_obj)

	{
		// Attributewert vom Sender lesen
		String strAttributeName = StringUtils.getSegment(params, 0, ",");
		// Segment 0 names the source attribute, segment 1 the target attribute, and segments 2
		// onward the targets. For example, "x,y,f1,f2" reads x from the source and writes it as y
		// into f1 and f2.
		int AttributeIndex = AttributeNames.getAttributeId(strAttributeName);
		if (AttributeNames.ATT_UNKNOWN == AttributeIndex)
		{
			logger.error("Kein gültiges Quellattribut angegeben.");
			return;
		}
		ObjectCommandMessage m = new ObjectCommandMessage (
			source_obj.getUID(),
			Message.GETATTRIBUTE,
			AttributeIndex,
			source_obj.getForm()
			);
		if (false == m.message.retval)
		{
			logger.error (
					"reference field:'"
					+ source_obj.getXmlName()
					+ "' was not able to return the attributevalue of: '"
					+ strAttributeName
					+ "'"
				);
			return;
		}
		String strNewAttributeValue = m.message.spar1;

		// Zielattributeindex ermitteln
		strAttributeName = StringUtils.getSegment(params, 1, ",");
		AttributeIndex = AttributeNames.getAttributeId(strAttributeName);
		// An unknown target attribute aborts before any target is written, so a bad name never
		// leaves some targets updated and others not.
		if (AttributeNames.ATT_UNKNOWN == AttributeIndex)
		{
			logger.error("Kein gültiges Zielattribut angegeben.");
			return;
		}

		String targetObj;

		// Empfängerobjekte durchiterieren
		for (int ctr = 2; null != (targetObj = StringUtils.getSegment(params, ctr, ",")); ctr++)
		{
			if (targetObj.length() > 0)
			{
				// der neue Attributewert wird eingetragen ...
				{
					ObjectPropertyMessage m1 = new ObjectPropertyMessage (
						targetObj,
						Message.SETATTRIBUTE,
						AttributeIndex,
						strNewAttributeValue,
						source_obj.getForm()
						);
					// A rejected target is only logged; the loop still tries the remaining
					// targets.
					if (false == m1.message.retval)
					{
						logger.error (
							"Das Zielobjekt: '"
								+ targetObj
								+ "' hat den neuen Attributewert: '"
								+ strNewAttributeValue
								+ "' zum Attribut: '"
								+ strAttributeName
								+ "' nicht angenommen.")
								;
					}
				}
			}
		}
	}

}
