/*
 * Keeps MeasuredFont instances in a list and returns an existing one when family, style and size
 * match, otherwise builds a new one against the shared Graphics2D.
 */
package de.belterix.text;

import de.belterix.util2.FontFactory;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/** caches the MeasuredFont objects created with one graphics context */
class FontCache {

	private Graphics2D graphics;

	private ArrayList fonts = new ArrayList();

	/**
	 * The lookup is linear and ignores the factory, so a later request with another factory reuses
	 * the font made with the first.
	 */
	public MeasuredFont getMeasuredFont(final String family, final int fontstyle, final double size, final FontFactory factory) {
		for (int i=0;i<this.fonts.size();i++) {
			final MeasuredFont f = (MeasuredFont)this.fonts.get(i);
			if (f.family.equals(family) && f.style==fontstyle && f.getSize() == size) {
				return f;
			}
		}

		final MeasuredFont f = new MeasuredFont(family,fontstyle,size,this.graphics,factory);
		this.fonts.add(f);
		return f;
	}

	public FontCache() {
		// Without a supplied graphics context, metrics come from the graphics of a small 10x10 RGB
		// image.
		this.graphics = new BufferedImage(10,10,BufferedImage.TYPE_INT_RGB).createGraphics();
	}

	protected FontCache(final Graphics2D g) {
		this.graphics = g;
	}
}
