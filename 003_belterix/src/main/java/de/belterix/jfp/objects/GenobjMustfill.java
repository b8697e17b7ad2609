/*
 * Declares a boolean must-fill query and a getter for the matching message string.
 */
package de.belterix.jfp.objects;

interface GenobjMustfill {

	public boolean isMustFillField();
	public String getMustFillMessage();

}
