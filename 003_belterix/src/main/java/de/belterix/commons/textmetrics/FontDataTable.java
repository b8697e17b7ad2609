/*
 * Caches one FontData per family, style and size, found by a linear search. The default
 * constructor measures fonts on the graphics context of a 10x10 off-screen image.
 */
package de.belterix.commons.textmetrics;

import de.belterix.commons.core.FjdCreatesFonts;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

class FontDataTable {


	private Graphics2D graphics;


	private ArrayList list = new ArrayList();

	public FontDataTable() {
		BufferedImage fontImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		graphics = fontImage.createGraphics();
	}


	protected FontDataTable(Graphics2D graphics) {
		this.graphics = graphics;
	}


	public FontData registerFont(String family, int style, double size,
			FjdCreatesFonts createFontMgr) {
		for (int ctr=0; ctr<list.size(); ctr++) {
			FontData data = (FontData) list.get(ctr);
			// getSize divides out the resolution factor, so a font registered at 12 is stored as
			// 120 but compares as 12.0 and matches the next request for 12.
			if (data.family.equals(family) && data.style==style && data.getSize()==size)  {
				return data;
			}
		}

		FontData data = new FontData(family,style,size, graphics, createFontMgr);
		list.add(data);
		return data;
	}
}
