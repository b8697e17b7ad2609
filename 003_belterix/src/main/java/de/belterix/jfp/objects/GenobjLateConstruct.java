/*
 * Declares one no-argument, no-result hook named late_construct for implementing classes.
 */
package de.belterix.jfp.objects;

interface GenobjLateConstruct {

	public void late_construct();
}
