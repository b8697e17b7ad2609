/*
 * Declares one hit test: whether an implementer contains a given point.
 */
package de.belterix.jfp.objects;

import java.awt.Point;

interface PointTest
{
    public boolean containsPoint(Point testPoint);
}
