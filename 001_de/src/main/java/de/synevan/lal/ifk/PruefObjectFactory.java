/*
 * Creates the object whose public check methods PlausiPruefer calls by name.
 */
package de.synevan.lal.ifk;

public interface PruefObjectFactory {
	public Object createPruefObjectForClass(final String classname) throws Exception;
}
