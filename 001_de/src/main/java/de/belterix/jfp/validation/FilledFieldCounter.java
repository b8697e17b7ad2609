package de.belterix.jfp.validation;

import de.belterix.util2.StringUtil;
import de.belterix.jfp.B.hooks.AttributeValidatorHook;
import de.belterix.jfp.B.hooks.CountHook;
import de.belterix.jfp.B.hooks.ValidatorBase;
import de.belterix.jfp.callback.CallbackConnection;
import de.belterix.jfp.objects.JfpObject;

class FilledFieldCounter extends ValidatorBase implements AttributeValidatorHook, CountHook
{
	public String countFilled(String value, JfpObject object)
	{
		return countFilledFields(value, object);
	}
	public String processValue(String value, JfpObject object)
	{
		return countFilledFields(value, object);
	}

	public String countFilledFields(String value, JfpObject object)
	{
		String name = null;
		int nFilledFields = 0;

		for (int i = 0; null != (name = StringUtil.fieldAt(params, i, ",")); i++)
		{
			if (name.length() > 0)
			{
				CallbackConnection FilledFieldsCount = new CallbackConnection(name, 6, 0, object.getForm());
				if (FilledFieldsCount.result.found)
				{
					if (FilledFieldsCount.result.value.trim().length() != 0)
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
