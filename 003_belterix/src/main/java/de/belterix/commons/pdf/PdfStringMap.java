package de.belterix.commons.pdf;

import java.util.HashMap;
import java.util.Map;

/**
 * A String to String hashmap.
 */
public class PdfStringMap
{
	private Map map = new HashMap();

	/** get the count of strings */
	public int size()
	{
		return map.size();
	}

	/** delete all strings */
	public void Flush()
	{
		// Replaces the map instead of clearing it.
		map = new HashMap();
	}

	/**
	 * Adds or replaces a string identified by a key.
	 * An empty or blank value removes the key.
	 */
	public boolean addreplace(String key, String value)
	{
		// A null value throws here. A blank value removes the key. The method always returns true.
		if (0 == value.trim().length())
		{
			/* the value is empty! */
			if (map.containsKey(key))
			{
				map.remove(key);
			}
			return true;
		}
		map.put(key, value);
		return true;
	}

	/**
	 * @param key2BeFound the key of the string to be found
	 * @return whether a string is stored for the key
	 */
	public boolean contains(String key2BeFound)
	{
		// Null values are never stored, so a non-null get is the same as containsKey.
		return null != map.get(key2BeFound);
	}

	/**
	 * @param key2BeFound the key of the string to be found
	 * @param strDefault the string to be returned if not found
	 * @return The value of the string if found. Else the default value.
	 */
	public String find(String key2BeFound, String strDefault)
	{
		Object o;
		o = map.get(key2BeFound);
		if (null != o)
		{
			return (String) o;
		}
		return strDefault;
	}
}
