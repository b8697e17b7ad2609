/*
 * Hides or shows the objects listed in the comma-separated parameters, depending on whether the
 * field content is empty. Every entry point (field handling, value change, fill and content
 * events) passes the content to applyAction, and handleField returns it unchanged.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.FrameMessage;
import de.belterix.jfp.message.ObjectPropertyMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FieldEventHandler;
import de.belterix.jfp.validation.api.FormFieldListener;
import de.belterix.jfp.validation.api.ContentListener;
import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;

class HideOnFilledValidator extends BaseValidator implements FieldEventHandler, FormFieldListener, ContentListener
{
	private static DebugLog LOG = DebugLog.create("HideOnFilled");
	
	@Override
	public String handleField(String cont, ObjectGenobj source_obj)
	{
		applyAction( cont, source_obj);
		return cont;
	}
	
	@Override
	public void onValueChanged(String cont, ObjectGenobj source_obj)
	{
		applyAction( cont, source_obj);
	}

	public void onFilled(String cont, ObjectGenobj source_obj)
	{
		applyAction( cont, source_obj );
	}

	@Override
	public void onContent(String cont, ObjectGenobj source_obj)
	{
		applyAction( cont, source_obj );
	}
	
	/**
	 * Hides the listed objects if the field has content, shows them otherwise.
	 */
	public void applyAction(String cont, ObjectGenobj source_obj)
	{
		// Empty content means SHOW; content of at least one character, even a single space, means
		// HIDE.
		int action = Message.SHOW;
		
		if( cont.length()>0 )
		{
			LOG.debug("content found, ACTION is HIDE");
			action = Message.HIDE;
		}
		else
		{
			LOG.debug("content found, ACTION is SHOW");
			action = Message.SHOW;
		}
		
		String obj;
		// Segments are read until getSegment returns null, and empty segments are skipped. So
		// params "a,,b" targets a and b, each through both a property message and a frame message
		// with the same action.
		for (int ctr = 0; (obj=StringUtils.getSegment(params, ctr, ","))!= null; ctr++ )
		{
			if(obj.length()>0)
			{
				new ObjectPropertyMessage( obj, action, 0, source_obj.getForm() );
				new FrameMessage( obj, action, 0, source_obj.getForm() );
			}
		}		
	}	
}
