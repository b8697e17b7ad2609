/*
 * Copies a field's content into each form object named in its comma-separated parameters whenever
 * the content is transformed, changed or checked. All three paths call writeContent, which sends
 * one SETVALUE message per target.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.ObjectPropertyMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ContentModifier;
import de.belterix.jfp.validation.api.FormFieldListener;
import de.belterix.jfp.validation.api.ContentTransformer;

import javax.swing.JComponent;

/**
 * überträgt den Inhalt auf die in den Parametern genannten Zielobjekte.
 */
class TransferContentAction
extends BaseValidator
implements ContentModifier,
FormFieldListener,
ContentTransformer
{
	static DebugLog logger = DebugLog.create("UebertrageInhalt");

	/**
	 * Der Parameter enthält die Namen der Zielobjekte, getrennt durch Kommata.
	 */
	@Override
	public boolean setParams(String _params)
	{
		super.setParams(_params);
		logger.debug("setParams: " + _params);
		params = _params;
		// An empty parameter string means there are no targets, so it is reported as unusable.
		if (_params.length() <= 0) return false;
		else return true;
	}

	@Override
	public String transform(String cont, ObjectGenobj source_obj)
	{
		writeContent(cont, source_obj);
		// The source keeps its own content unchanged; the copy to the targets is only a side
		// effect.
		return cont;
	}

	@Override
	public void onValueChanged(String cont, ObjectGenobj source_obj)
	{
		writeContent(cont, source_obj);
	}

	@Override
	public void onCheck(String cont, ObjectGenobj source_obj, JComponent formfield, JfpAWTContainer c)
	{
		writeContent(cont, source_obj);
	}

	protected void writeContent(String strNewValue, ObjectGenobj source_obj)
	{
		// Empfängerobjekte durchiterieren
		String targetObj;
		for (int ctr = 0; (targetObj = StringUtils.getSegment(params, ctr, ",")) != null; ctr++)
		{
			// Empty target names are skipped before any message is sent. A target that rejects the
			// value is logged, and the loop continues with the next name.
			if ((targetObj.length() > 0)
			&&  (false == (new ObjectPropertyMessage (
					targetObj,
					Message.SETVALUE,
					strNewValue,
					source_obj.getForm()
				)).message.retval))
			{
				logger.error (
					"Das Zielobjekt: '"
						+ targetObj
						+"' konnte nicht mit dem neuen Inhalt: '"
						+ strNewValue
						+"' beschickt werden."
				);
			}
		}
	}
}
