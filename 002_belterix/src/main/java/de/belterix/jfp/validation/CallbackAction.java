package de.belterix.jfp.validation;

import de.belterix.common.util.Logger;
import de.belterix.jfp.form.FormCloseListener;
import de.belterix.jfp.html.FormFieldContext;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ResultProvider;
import de.belterix.jfp.validation.api.ResultReceiver;

/**
 * meldet sich beim Kontext des Objektes an und schreibt dessen Wert
 * in das Objekt zurück.
 */
class CallbackAction
extends BaseValidator
implements ResultProvider,
FormCloseListener,
ResultReceiver
{
	static Logger logger = Logger.create(CallbackAction.class.getName());

	FormObject target;

	public CallbackAction() {}

	@Override
	public String getResult(String cont, FormObject obj)
	{
		// Each call stores obj as target and registers again with its context, then returns the
		// current context value.
		this.target = obj;
		obj.getContext().register(this);
		return obj.getContext().getValue();
	}

	@Override
	public void onClose(FormFieldContext c)
	{
		// Requires a prior getResult; otherwise target is null.
		this.target.getContext().unregister(this);
	}

	@Override
	public void applyResult()
	{
		try
		{
			target.setContent(target.getContext().getValue());
		}
		catch (Exception ex)
		{
			// Errors while writing back are logged, not passed on.
			logger.logException(ex);
		}
	}
}
