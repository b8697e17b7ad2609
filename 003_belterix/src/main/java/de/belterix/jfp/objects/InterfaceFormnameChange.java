/*
 * Declares one no-argument callback, formnameChanged, with no result.
 */
package de.belterix.jfp.objects;

public interface InterfaceFormnameChange {
        public void formnameChanged();
}
