/*
 * Pairs an integer code with a copy of its text, alongside four mode constants numbered zero to
 * three.
 */
package de.belterix.jfp.validation;

class FormActionDescriptor{
	public static final int MODE_NONE = 0;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	
	
	public String text;
	public int code;
	
	public FormActionDescriptor(int code, String text) {
		this.code = code;
		this.text = new String(text);
	}
}
