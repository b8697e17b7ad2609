/*
 * Declares one drag callback that takes an AWT point and returns a boolean.
 */
package de.belterix.jfp.objects;

import java.awt.Point;

interface FjdDnDObject
{
	public boolean dragObject2( Point p);
}
