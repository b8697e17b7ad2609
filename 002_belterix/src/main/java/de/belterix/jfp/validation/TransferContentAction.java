package de.belterix.jfp.validation;

import de.belterix.common.util.Logger;
import de.belterix.util.StringUtils;
import de.belterix.jfp.html.FormFieldContext;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.message.ObjectPropertyMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ContentTransformer;
import de.belterix.jfp.validation.api.FormFieldListener;
import de.belterix.jfp.validation.api.ResultProvider;

import javax.swing.JComponent;

/**
 * überträgt den Inhalt auf die in den Parametern genannten Zielobjekte.
 */
class TransferContentAction
extends BaseValidator
implements ResultProvider,
FormFieldListener,
ContentTransformer
{
	static Logger logger = Logger.create("UebertrageInhalt");

	/**
	 * Der Parameter enthält die Namen der Zielobjekte, getrennt durch Kommata.
	 */
	@Override
	public boolean setParams(String _params)
	{
		super.setParams(_params);
		logger.debug("setParams: " + _params);
		params = _params;
		// An empty parameter string is still stored, but reported as unusable.
		if (_params.length() <= 0) return false;
		else return true;
	}

	/**
	 * The content is returned unchanged; the transfer is a side effect.
	 */
	@Override
	public String getResult(String cont, FormObject source_obj)
	{
		writeContent(cont, source_obj);
		return cont;
	}

	@Override
	public void setValue(String cont, FormObject source_obj)
	{
		writeContent(cont, source_obj);
	}

	@Override
	public void setValue(String cont, FormObject source_obj, JComponent formfield, FormFieldContext c)
	{
		writeContent(cont, source_obj);
	}

	/**
	 * Writes the same content to every target named in params. The && skips empty names without
	 * sending anything. A target that refuses is only logged, and the rest are still written.
	 */
	protected void writeContent(String strNewValue, FormObject source_obj)
	{
		// Empfängerobjekte durchiterieren
		String targetObj;
		for (int ctr = 0; (targetObj = StringUtils.getSegment(params, ctr, ",")) != null; ctr++)
		{
			if ((targetObj.length() > 0)
			&&  (false == (new ObjectPropertyMessage (
					targetObj,
					3,
					strNewValue,
					source_obj.getContext()
				)).message.valid))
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
