/*
 * Keeps named string parameters in a hashtable and answers lookups by name; lookup gives null and
 * getOrDefault gives the caller's default when a name is absent.
 */
package de.belterix.engine;

import de.belterix.ulupinar4.LookupInterface;

import java.util.Hashtable;
import java.util.Set;

public class ParameterTable implements LookupInterface {
	public Hashtable values = new Hashtable();
	
	public void set(String name, String value) {
		values.put(name, value);
	} // set()
	
	public void clear() {
		values = new Hashtable();
	} // clear()
	
	public void copyFrom(ParameterTable addtab) {
		// The clone is a shallow copy, so later set calls on either table leave the other
		// unchanged.
		this.values = (Hashtable) addtab.values.clone();
	} // copyFrom()
	
	public String getOrDefault(String name, String def) {
		String ret = (String) values.get(name);
		if (ret == null) return def;
		return ret;
	} // getOrDefault()
	
	@Override
	public String lookup(String name) {
		return (String) values.get(name);
	}
	
	public Object[] keys() {
		Set set = values.keySet();
		return set.toArray();
	} // keys()
	
} // ParameterTable
