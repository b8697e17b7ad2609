/*
 * Supplies the font, its size and text widths that barcode painting reads.
 */
package de.belterix.commons.genrenderer;

import java.awt.Font;

public interface GenericFontDataInterface {
	public double font_getSize();
	public double fontmetrics_stringWidth(String text);
	public Font getFont();
}
