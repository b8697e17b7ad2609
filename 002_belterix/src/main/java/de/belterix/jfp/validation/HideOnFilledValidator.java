package de.belterix.jfp.validation;

import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.message.FrameMessage;
import de.belterix.jfp.message.ObjectPropertyMessage;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.FieldEventHandler;
import de.belterix.jfp.validation.base.FormFieldListener;
import de.belterix.jfp.validation.base.ValueChangeListener;
import de.belterix.support.util.Log;
import de.belterix.util.StringUtils;

class HideOnFilledValidator extends BaseValidator implements FieldEventHandler, FormFieldListener, ValueChangeListener
{
	private static Log LOG = Log.create("HideOnFilled");
	
	@Override
	public String onEvent(String cont, FormObject source_obj)
	{
		applyAction( cont, source_obj);
		return cont;
	}
	
	@Override
	public void onValueChanged(String cont, FormObject source_obj)
	{
		applyAction( cont, source_obj);
	}

	public void onFilled(String cont, FormObject source_obj)
	{
		applyAction( cont, source_obj );
	}

	@Override
	public void onCleared(String cont, FormObject source_obj)
	{
		applyAction( cont, source_obj );
	}
	
	/**
	 * Hides the listed objects if the field has content, shows them otherwise.
	 */
	public void applyAction(String cont, FormObject source_obj)
	{
		// The action depends only on whether cont is empty: non-empty sends 13, empty sends 12.
		int action = 12;
		
		if( cont.length()>0 )
		{
			LOG.debug("content found, ACTION is HIDE");
			action = 13;
		}
		else
		{
			LOG.debug("content found, ACTION is SHOW");
			action = 12;
		}
		
		String obj;
		// params is a comma-separated list of object names. getSegment returning null ends the
		// loop, and empty segments such as in "a,,b" are skipped.
		for (int ctr = 0; (obj=StringUtils.getSegment(params, ctr, ","))!= null; ctr++ )
		{
			if(obj.length()>0)
			{
				// Each name gets two messages with the same action, one for the object property
				// and one for the frame. Neither message object is kept.
				new ObjectPropertyMessage( obj, action, 0, source_obj.getMessageContext() );
				new FrameMessage( obj, action, 0, source_obj.getMessageContext() );
			}
		}		
	}	
}
