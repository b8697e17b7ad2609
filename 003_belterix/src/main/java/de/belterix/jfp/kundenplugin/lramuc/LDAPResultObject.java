/*
 * Holds one directory entry's attribute values, pushed in the order the attributes were requested.
 */
package de.belterix.jfp.kundenplugin.lramuc;

import java.util.Stack;

public class LDAPResultObject {

	public Stack<String> attValues;
	
	public LDAPResultObject() {
		attValues = new Stack<String>();
	}
	
	public void set(String value) {
		attValues.push(value);
	}
}
