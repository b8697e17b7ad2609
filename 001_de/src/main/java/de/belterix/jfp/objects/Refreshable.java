package de.belterix.jfp.objects;

/**
 * Implemented by objects that can be refreshed explicitly.
 */
interface Refreshable extends GenobjLateConstruct {
	default void late_construct() { refresh(); }

	/**
	 * Triggers refresh explicitly on a field/object.
	 */
	public void refresh();

}
