/*
 * Colour and font state that drawing code sets and later restores.
 */
package de.belterix.commons.genrenderer;

import java.awt.Color;
import java.awt.Font;

public interface GenericRenderingInterfaceResourceSubset
{
	public Color getColor();
	public void setColor(Color newValue);
	public void setFont(Font newValue);
}
