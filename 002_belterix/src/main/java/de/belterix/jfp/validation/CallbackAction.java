package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.jfp.objects.InterfaceFormnameChange;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ContentModifier;
import de.belterix.jfp.validation.api.ClickListener;

/**
 * meldet sich beim Kontext des Objektes an und schreibt dessen Wert
 * in das Objekt zurück.
 */
class CallbackAction
extends BaseValidator
implements ContentModifier,
ClickListener, InterfaceFormnameChange
{
	static DebugLog logger = DebugLog.create(CallbackAction.class.getName());

	ObjectGenobj target;

	public CallbackAction() {}

	@Override
	public String transform(String cont, ObjectGenobj obj)
	{
		// Each call stores obj as target and registers again with its context, then returns the
		// current context value.
		this.target = obj;
		obj.getForm().addFormnameChangedListener(this);
		return obj.getForm().getFormname();
	}

	@Override
	public void onClick(JfpAWTContainer c)
	{
		// Requires a prior transform; otherwise target is null.
		this.target.getForm().removeFormnameChangedListener(this);
	}

	@Override
	public void formnameChanged()
	{
		try
		{
			target.setValue(target.getForm().getFormname());
		}
		catch (Exception ex)
		{
			// Errors while writing back are logged, not passed on.
			logger.logException(ex);
		}
	}
}
