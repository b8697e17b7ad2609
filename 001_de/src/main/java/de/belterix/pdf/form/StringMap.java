/*
 * Maps string keys to non-blank strings: setting a blank value removes the key instead of storing
 * it.
 */
package de.belterix.pdf.form;

import java.util.HashMap;
import java.util.Map;

public class StringMap {
	private Map values = new HashMap();

	public int size() {
		return values.size();
	}

	public void clear() {
		values = new HashMap();
	}

	/**
	 * value must be non-null, and the result is always true. A value of only spaces, such as "  ",
	 * deletes the key.
	 */
	public boolean set(String key, String value) {
		if (0 == value.trim().length()) {
			if (values.containsKey(key)) {
				values.remove(key);
			}
			return (true);
		} else {
			values.put(key,value);
			return (true);
		}
	}

	public boolean containsKey(String key) {
		return null != values.get(key);
	}
	
	public String getOrDefault(String key, String defaultOne) {
		Object result = values.get(key);
		if (null != result) {
			return((String)result);
		} else {
			return(defaultOne);
		}
	}
}
