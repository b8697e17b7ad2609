package de.belterix.commons.textmetrics;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Text metrics tables for Helvetica: the widths of the characters 0..255 at the sizes 5..15 pt
 * (plain, bold, italic) and the line heights at 5..20 pt, in points. They are measured once at
 * the tenfold size, as FontData measures, from Liberation Sans, which has the widths of Helvetica
 * (Arial), or from the sans serif font where that is not installed.
 */
public class TmHelvWin {

	private static double[][][] tables = null;
	private static double[] heights = null;

	public double[][] plain;
	public double[][] bold;
	public double[][] italic;
	public double[] lheight;

	public TmHelvWin() {
		synchronized (TmHelvWin.class) {
			if (tables == null) measure();
		}
		plain = tables[0];
		bold = tables[1];
		italic = tables[2];
		lheight = heights;
	}

	private static void measure() {
		double[][][] t = new double[3][][];
		double[] h = new double[16];
		int[] styles = { Font.PLAIN, Font.BOLD, Font.ITALIC };
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		String face = "Liberation Sans".equals(new Font("Liberation Sans", Font.PLAIN, 10).getFamily()) ? "Liberation Sans" : Font.SANS_SERIF;
		for (int s = 0; s < 3; s++) {
			t[s] = new double[11][256];
			for (int size = 5; size <= (s == 0 ? 20 : 15); size++) {
				FontMetrics fm = g.getFontMetrics(new Font(face, styles[s], (int) (size * Definer.TextMetricsResolutionFactor)));
				if (s == 0) h[size - 5] = fm.getHeight() / Definer.TextMetricsResolutionFactor;
				for (int ch = 0; size <= 15 && ch < 256; ch++)
					t[s][size - 5][ch] = fm.charWidth((char) ch) / Definer.TextMetricsResolutionFactor;
			}
		}
		g.dispose();
		heights = h;
		tables = t;
	}
}
