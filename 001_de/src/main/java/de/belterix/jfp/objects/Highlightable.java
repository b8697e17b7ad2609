/*
 * Reports whether a component was created with its highlighted flag set.
 */
package de.belterix.jfp.objects;

public interface Highlightable {
    public boolean isHighlighted();
}
