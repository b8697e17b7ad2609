/*
 * Contract for a property store that also persists itself, reports its vendor and application
 * names, and can snapshot and restore its values.
 */
package de.belterix.preferences;

import de.belterix.util2.PropertyStore;

/**
 * Interface Settings
 *
 */
public interface Settings
extends PropertyStore
{

  public boolean save();

  public String getAppName();

  public String getVendorName();

  public PropertyStore copy();

  /**
   * @param props
   */
  public void restore(PropertyStore props);
}
