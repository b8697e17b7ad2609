/*
 * Central store for application attributes keyed by typed key objects. Each put stores or removes
 * one value and returns the previous effective value. Each get returns the stored value only when
 * it has the expected type, and otherwise the key's default. The put methods call their matching
 * get before changing the map, which is how the old value is found. All state lives in one
 * HashMap, no method synchronizes, and toString reads values back through the same getters.
 */
package de.belterix.jfp;

import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.AttrInt;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.util2.Reporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * this is a somehow special map to store application attributes on a central
 * place.
 */
class AttributeMap
{
	/**
	 * Per-instance logger.
	 */
	Reporter log = Reporter.create(AttributeMap.class.getName());
	
	/**
	 * Keys are AttrBoolean, AttrInt or AttrString objects, matched by their equals and hashCode;
	 * values are Boolean, Integer or String, and puts never store null because a null value
	 * removes the entry instead.
	 */
	private Map attributes;

	// ------------------------------------------------------------------------

	AttributeMap()
	{
		super();
		
		attributes = new HashMap();
	}

	// ------------------------------------------------------------------------

	public int size()
	{
		return attributes.size();
	}

	// ------------------------------------------------------------------------

	public void clear()
	{
		// Replaces the map with a fresh empty one rather than emptying the old instance.
		attributes = new HashMap();
	}

	// ------------------------------------------------------------------------

	public boolean contains(Object key2BeFound)
	{
		if (null == key2BeFound)
		{
			throw new NullPointerException("Object key2BeFound is null");
		}
		Object rc;
		rc = attributes.get(key2BeFound);
		// True only for a present entry; since puts never store null, any present key has a
		// non-null value.
		return !(null == rc);
	}

	// ------------------------------------------------------------------------

	public boolean putBoolean(AttrBoolean key, Boolean value)
	{
		if (null == key)
		{
			throw new NullPointerException("AttrBoolean (key) is null");
		}
		// The old value is read before the change, so for an absent key the default is returned:
		// with default false, putBoolean(k, TRUE) returns false, then putBoolean(k, null) returns
		// true and removes the entry.
		boolean rc = getBoolean(key);

		if (null == value)
		{
			if (attributes.containsKey(key))
			{
				attributes.remove(key);
			}
			return rc;
		}
		else
		{
			attributes.put(key, value);
		}
		return rc;
	}

	// ------------------------------------------------------------------------

	public boolean getBoolean(AttrBoolean key2BeFound)
	{
		if (null == key2BeFound)
		{
			throw new NullPointerException(
				"AttrBoolean (key2BeFound) is null");
		}

		Object rc;
		rc = attributes.get(key2BeFound);
		// An absent entry or a value of another type falls back to the key's default.
		if (null == rc || !(rc instanceof Boolean))
		{
			return key2BeFound.getDefaultValue();
		}
		return ((Boolean) rc).booleanValue();
	}

	// ------------------------------------------------------------------------

	public int putInt(AttrInt key, Integer value)
	{
		if (null == key)
		{
			throw new NullPointerException("AttrInt (key) is null");
		}
		// Example with default 0: putInt(k, 5) returns 0, then putInt(k, 9) returns 5 and leaves 9
		// stored.
		int rc = getInt(key);

		if (null == value)
		{
			if (attributes.containsKey(key))
			{
				attributes.remove(key);
			}
			return rc;
		}
		else
		{
			attributes.put(key, value);
		}
		return rc;
	}

	// ------------------------------------------------------------------------

	public int getInt(AttrInt key2BeFound)
	{
		if (null == key2BeFound)
		{
			throw new NullPointerException("AttrInt (key2BeFound) is null");
		}

		Object rc;
		rc = attributes.get(key2BeFound);

		if (null == rc || !(rc instanceof Integer))
		{
			return key2BeFound.getDefaultValue();
		}

		return ((Integer) rc).intValue();
	}
	// ------------------------------------------------------------------------

	public String putString(AttrString key, String value)
	{
		if (null == key)
		{
			throw new NullPointerException("AttrString (key) is null");
		}
		String rc = getString(key);

		if (null == value)
		{
			if (attributes.containsKey(key))
			{
				attributes.remove(key);
			}
			return rc;
		}
		else
		{
			attributes.put(key, value);
		}
		return rc;
	}

	// ------------------------------------------------------------------------

	public String getString(AttrString key2BeFound)
	{
		if (null == key2BeFound)
		{
			throw new NullPointerException("AttrString (key2BeFound) is null");
		}

		Object rc;
		rc = attributes.get(key2BeFound);
		if (null == rc || !(rc instanceof String))
		{
			return key2BeFound.getDefaultValue();
		}

		return (String) rc;
	}

	// --- some remarkable tostring-implementation ------------------------------

	public String toString()
	{
		String rc = "{\n";

		Iterator it;
		String valueAsString = "";
		int i = 0;
		Object keyObject;

		// Entries appear in HashMap iteration order, not in insertion order.
		it = this.attributes.keySet().iterator();
		while (it.hasNext())
		{
			// A newline goes before every entry except the first, giving for example "{\n
			// k1=true\n k2='5'\n}".
			if (0 != i)
			{
				rc += "\n";
			}
			keyObject = it.next();

			if (keyObject instanceof AttrBoolean)
			{
				valueAsString = "" + this.getBoolean((AttrBoolean) keyObject);
			}
			if (keyObject instanceof AttrInt)
			{
				// Int values are wrapped in single quotes; boolean and string values are not.
				valueAsString = "'" + this.getInt((AttrInt) keyObject) + "'";
			}
			if (keyObject instanceof AttrString)
			{
				valueAsString = "" + this.getString((AttrString) keyObject);
			}
			rc += " " + keyObject + "=" + valueAsString;
			i++;
		}
		rc += "\n}";

		return rc;
	}
}
