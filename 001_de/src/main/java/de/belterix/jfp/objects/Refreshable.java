package de.belterix.jfp.objects;

/**
 * Implemented by objects that can be refreshed explicitly.
 */
interface Refreshable {

	/**
	 * Triggers refresh explicitly on a field/object.
	 */
	public void refresh();

}
