/*
 * Declares a reference that can report its absolute path.
 */
package de.belterix.jfp.references;

public interface FullPathRef extends JfpRef {

    public String getAbsolutePath();
}
