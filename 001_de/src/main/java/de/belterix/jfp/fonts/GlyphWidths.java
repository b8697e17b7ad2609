package de.belterix.jfp.fonts;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Cached Helvetica widths of the characters below 256 for the sizes 5 to 15 pt, and line heights
 * for 5 to 20 pt, measured once from the AWT font at ten times the size, in points.
 */
class GlyphWidths {

	private static final Graphics2D G = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
	private static final double[][] REGULAR = widths(Font.PLAIN), BOLD = widths(Font.BOLD), ITALIC = widths(Font.ITALIC);
	private static final double[] HEIGHTS = new double[16];
	static {
		for (int i = 0; i < HEIGHTS.length; i++) HEIGHTS[i] = metrics(Font.PLAIN, i + 5).getHeight() / 10.0;
	}

	final double[][] regularWidths = REGULAR, boldWidths = BOLD, italicWidths = ITALIC;
	final double[] heights = HEIGHTS;

	private static FontMetrics metrics(int style, int size) {
		return G.getFontMetrics(new Font("Helvetica", style, size * 10));
	}

	private static double[][] widths(int style) {
		double[][] table = new double[11][256];
		for (int s = 0; s < table.length; s++) {
			FontMetrics fm = metrics(style, s + 5);
			for (int c = 0; c < 256; c++) table[s][c] = fm.charWidth((char) c) / 10.0;
		}
		return table;
	}
}
