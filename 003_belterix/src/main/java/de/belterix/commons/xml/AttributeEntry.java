/*
 * Holds one name and value pair, both starting as empty strings.
 */
package de.belterix.commons.xml;

public class AttributeEntry
{
	String name;
	String value;

	public AttributeEntry()
	{
		name = "";
		value = "";
	}
}
