/*
 * Combines the drawing and resource operations into one full renderer type.
 */
package de.belterix.commons.genrenderer;

public interface GenericRenderingInterface extends GenericRenderingInterfaceDrawingSubset, GenericRenderingInterfaceResourceSubset
{
}
