package de.belterix.jfp.objects;

/**
 * Both members are parameterless queries; implementors only report state.
 */
interface NamedValue extends GenobjMustfill
{
	boolean isMustFillMissing();
	
	String getTitle();

	/** 003 JfpForm's must-fill pass asks GenobjMustfill; isMustFillMissing and getTitle answer it. */
	default boolean isMustFillField() { return isMustFillMissing(); }
	default String getMustFillMessage() { return getTitle(); }
}
