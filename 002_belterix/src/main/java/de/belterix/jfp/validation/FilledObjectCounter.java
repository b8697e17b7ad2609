/*
 * Counts how many of the form objects named in the comma-separated parameters hold a non-blank
 * value, and returns that count as the new content; the incoming content is ignored.
 */
package de.belterix.jfp.validation;

import de.belterix.util.StringUtils;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ContentModifier;
import de.belterix.jfp.validation.api.ParameterizedValidator;

/**
 * zählt die in den Parametern genannten Objekte, deren Inhalt nicht leer ist.
 */
class FilledObjectCounter
extends BaseValidator
implements
ContentModifier,
ParameterizedValidator
{
	@Override
	public String process(String cont, ObjectGenobj source_obj) {return countNonBlankObjects(cont, source_obj);}
	@Override
	public String transform(String cont, ObjectGenobj source_obj) {return countNonBlankObjects(cont, source_obj);}

	public String countNonBlankObjects(String in, ObjectGenobj source_obj)
	{
		String strObjectName;
		int sigma = 0;
		for (
			int ctr = 0;
			null != (strObjectName = StringUtils.getSegment(params, ctr, ","));
			ctr++
			)
		{
			if (strObjectName.length() > 0)
			{
				NamedObjectMessage m = new NamedObjectMessage (
					strObjectName,
					Message.GETVALUE,
					0,
					source_obj.getForm()
					);
				// Objects that don't answer GETVALUE, and values that are only whitespace, are not
				// counted. For example, "a,b,c" with a="x", b="  " and c unknown yields "1".
				if (false == m.message.retval) continue;
				if (0 == m.message.spar1.trim().length()) continue;
				sigma++;
			}
		}
		return Integer.toString(sigma);
	}

}
