/*
 * Stores named string values in a Hashtable; lookup returns null for unknown names, while get
 * falls back to a default. As a Hashtable, it throws NullPointerException on a null name or value.
 */
package de.belterix.ulupinar4;

import java.util.Hashtable;
import java.util.Set;

public class Parameter implements LookupInterface
{ public Hashtable vartab = new Hashtable();

	public void set(String name, String value)
	{ vartab.put(name,value);
	}

	public void flush()
	{ vartab = new Hashtable();
	}

	/**
	 * Replaces the whole table with a shallow clone of addtab's, discarding current entries.
	 */
	public void flushmerge(Parameter addtab)
	{ vartab = (Hashtable)addtab.vartab.clone();
	}

	public String get(String name, String def)
	{ String ret = (String)vartab.get(name);

	  if (ret == null) return def;

	  return ret;
	}

	public String lookup(String name)
	{ return (String)vartab.get(name);
	}

	public Object[] getKeys()
	{ Set set = vartab.keySet();

		return set.toArray();
	}
}
