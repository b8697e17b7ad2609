/*
 * Shows or hides the form objects named in the parameters, depending on whether the source object
 * reports itself as changed. Value changes, saves, checks and checkbox toggles all go into
 * applyAction. It asks the source with an IS_CHANGED command and sends the resulting SHOW or HIDE
 * to each named target, both as an object property message and as a frame message.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.FrameMessage;
import de.belterix.jfp.message.ObjectCommandMessage;
import de.belterix.jfp.message.ObjectPropertyMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormFieldListener;
import de.belterix.jfp.validation.api.SaveHandler;
import de.belterix.jfp.validation.api.ContentTransformer;
import de.belterix.jfp.validation.api.BooleanEventHandler;

import javax.swing.JComponent;

/**
 * sendet eine Aktion an die in den Parametern genannten Objekte; ist die Aktion
 * des Quellobjektes negiert, wird die negierte Aktion gesendet.
 */
class ActionTrigger
extends BaseValidator
implements
FormFieldListener,
SaveHandler,
ContentTransformer,
BooleanEventHandler
{
	private static DebugLog logger = DebugLog.create(ActionTrigger.class.getName());

	@Override
	public void onValueChanged(String cont, ObjectGenobj source_obj)
	{
		applyAction(cont, source_obj);
	}

	@Override
	public void onSave(String cont, ObjectGenobj obj)
	{
		applyAction(cont, obj);
	}

	@Override
	public void onCheck(String cont, ObjectGenobj source_obj, JComponent formfield, JfpAWTContainer c)
	{
		applyAction(cont, source_obj);
	}

	@Override
	public void checkboxChanged(boolean on, ObjectGenobj source_obj)
	{
		applyAction("", source_obj);
	}

	public void applyAction(String cont, ObjectGenobj source_obj)
	{
		// Standardaktion
		int action = Message.HIDE;

		// Aktion ermitteln
		ObjectCommandMessage m =
			new ObjectCommandMessage (
				source_obj.getUID(),
				Message.IS_CHANGED,
				0,
				source_obj.getForm()
				);
		// If the source does not answer the IS_CHANGED query, no target is touched at all, not
		// even with the default HIDE.
		if (false == m.message.retval) return;

		if (m.message.bpar1)
			action = Message.SHOW;

		// Aktion an alle Zielobjekte senden
		String obj;
		// params holds comma-separated target names. A null segment ends the loop, and empty
		// segments, as in "a,,b", are skipped.
		for (int ctr = 0; (obj = StringUtils.getSegment(params, ctr, ",")) != null; ctr++)
		{
			if (obj.length() <= 0) continue;
			new ObjectPropertyMessage(obj, action, 0, source_obj.getForm());
			new FrameMessage(obj, action, 0, source_obj.getForm());
		}
	}

}
