package de.belterix.jfp.objects;

/**
 * Both members are parameterless queries; implementors only report state.
 */
interface NamedValue
{
	boolean isValid2();
	
	String getTitle();
}
