/*
 * Counts how many of the comma-separated fields named in the parameters currently hold a non-blank
 * value, and returns the count as a decimal string. Both the name-transform hook and the
 * attribute-validation hook return this count and ignore the value they are given.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.AttributeValidatorHook;
import de.belterix.jfp.callback.NameTransform;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.util2.AppUtils;

import de.belterix.util.Util;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.ObjectGenobj;

class FilledFieldCounter extends ValidatorBase implements AttributeValidatorHook, NameTransform {
	public String transform(String value, ObjectGenobj object)
	{
		return countFilledFields(value, object);
	}
	public String validate(String value, ObjectGenobj object)
	{
		return countFilledFields(value, object);
	}

	public String countFilledFields(String value, ObjectGenobj object)
	{
		String name = null;
		int nFilledFields = 0;

		for (int i = 0; null != (name = AppUtils.fieldAt(params, i, ",")); i++)
		{
			// Empty names, fields that do not answer GETVALUE, and values that are only whitespace
			// are not counted; e.g. params "a,,b" with a="x" and b=" " yields "1".
			if (name.length() > 0)
			{
				MessageName valueRequest = new MessageName(name, Message.GETVALUE, 0, object.getForm());
				if (valueRequest.msg.retval)
				{
					if (valueRequest.msg.spar1.trim().length() != 0)
					{
						nFilledFields++;
					}
				}
			}
		}
		StringBuffer output = new StringBuffer();
		output.append(Integer.toString(nFilledFields));
		return output.toString();
	}
}
