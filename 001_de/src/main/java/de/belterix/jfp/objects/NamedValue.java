package de.belterix.jfp.objects;

/**
 * Both members are parameterless queries; implementors only report state.
 */
interface NamedValue extends GenobjMustfill
{
	boolean isValid2();
	
	String getTitle();

	/** 003 JfpForm's must-fill pass asks GenobjMustfill; isValid2 and getTitle answer it. */
	default boolean isMustFillField() { return isValid2(); }
	default String getMustFillMessage() { return getTitle(); }
}
