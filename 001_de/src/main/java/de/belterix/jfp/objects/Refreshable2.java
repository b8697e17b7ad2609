/*
 * Declares a single no-argument refresh operation for implementing classes.
 */
package de.belterix.jfp.objects;

public interface Refreshable2
{
  public void refresh();
}
