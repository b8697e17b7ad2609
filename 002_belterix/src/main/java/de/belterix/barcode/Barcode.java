/*
 * Holds the settings of one barcode element read from an XML cursor and paints that barcode into a
 * rendering transform. configure must run first: it fills the bounds, text, alignment and module
 * width and creates the Code39Encoder. draw returns without painting while no encoder exists. draw
 * encodes the text and checks that the encoded width fits the available width. It then shifts the
 * start for center or right alignment and lets the encoder paint one character at a time while it
 * advances the x position.
 */
package de.belterix.barcode;

import de.belterix.commons.genrenderer.Definer;
import de.belterix.commons.genrenderer.GenericFontDataInterface;
import de.belterix.util.DebugLog;
import de.belterix.xml.XmlCursor2;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * Barcode-Info Object
 */
public class Barcode
{
	private static DebugLog log = DebugLog.create(Barcode.class.getName());

	/**
	 * Each flag stops the same message from being logged again. It is set after the first warning
	 * and cleared by the next draw call that gets past that check.
	 */
	public boolean emptyWarned = false;
	public boolean spaceWarned = false;

	public double moduleWidth = 0.5;

	/** align on paper. 0=left 1=center 2=right 3=justify */
	public int align;

	/** barcode type. currently only support format 'code39' */
	public String type;

	public java.awt.Color color;

	public String data; // only interesting for type 'code39'
	public int page;

	public int angle;

	/**
	 * These flags are static, so the checksum choice is shared by every barcode instance.
	 */
	public static boolean useChecksum = false;
	public static boolean verbose = false;

	public Code39Encoder encoder = null;

	public Rect bounds;

	public void configure(XmlCursor2 cursor)
	{
		bounds = new Rect(cursor, false);
		page = cursor.getIntAttribute("page", 0);

		String tmp = Definer.strEmptyString;
		data = cursor.getText(Definer.strEmptyString);

		tmp = cursor.getAttribute("align", "left");
		align = 0; // left
		if (tmp.equals("center"))
			align = 1;
		if (tmp.equals("right"))
			align = 2;
		if (tmp.equals("justify"))
			align = 3;

		// The angle attribute is read as a double and truncated, so 45.9 becomes 45.
		angle = (int) cursor.getDoubleAttribute("angle", 0.0);

		type = cursor.getAttribute("type", "code39");

		// Only the type code39 is accepted; any other type falls through to the exception below.
		// For code39 the modwidth attribute replaces the field default of 0.5, and the color is
		// always black.
		if (true == (type.equals("code39")))
		{
			encoder = new Code39Encoder(this);
			// TODO Das ganze Mögliche in Code39Encoder delegieren. Z.B. modWidth.
			// dann setzt Code39Encoder fontSize auf Vielfaches von modWidth etc...
			moduleWidth = cursor.getDoubleAttribute("modwidth", 0.2);
			color = new java.awt.Color(0, 0, 0);
			return;
		}

		throw new RuntimeException(getClass().getName() + " - " + type + "\n"
				+ "Dieser Barcodetyp ist nicht implementiert.");

	}

	/**
	 * rendering
	 */
	public void draw(RenderingTransform g, GenericFontDataInterface font)
	{
		// The previous color is put back in the finally block, whichever return path draw takes.
		Color oldColor = g.resources.getColor();
		g.resources.setColor(color);

		try
		{
			if (null == encoder)
				return;
			double xpos = 0; // position whilst drawing
			Point2D ptDim = g.getSize();

			// The box spans from 0 to the width horizontally and from minus the height up to 0
			// vertically, so the yb - yt passed to the encoder equals the height.
			double xl = 0, xr = ptDim.getX(), yt = -ptDim.getY(), yb = 0;

			if (data.trim().length() <= 0)
			{
				if (false == emptyWarned)
				{
					log.info("ignoring empty barcode object.");
					emptyWarned = true;
				}
				return;
			}
			emptyWarned = false;

			String out = encoder.encode(data, useChecksum);
			xpos = xl;
			if (null != font)
				g.resources.setFont(font.getFont());

			// A barcode wider than the box is dropped as a whole rather than clipped.
			if (Math.abs(xr - xl) < encoder.encodedWidth(data, useChecksum, moduleWidth))
			{
				if (false == spaceWarned)
				{
					log.info("barcode is out of space-. " + "==> complete barcode omitted");
					spaceWarned = true;
				}
				return;
			}
			spaceWarned = false;

			// center or right aligned barcode?
			switch (align)
			{
			// The slack is the box width minus the encoded width. With a box width of 100 and an
			// encoded width of 60, center starts at 20 and right starts at 40. Justify (3) goes to
			// the default case and is drawn left aligned.
			case 1: // center
				xpos += 0.5 * (xr - xl - encoder.encodedWidth(data, useChecksum, moduleWidth));
				break;
			case 2: // right
				xpos += 1.0 * (xr - xl - encoder.encodedWidth(data, useChecksum, moduleWidth));
				break;
			case 0: // left
			default:
				break;
			}

			for (int ctr = 0; ctr < out.length(); ctr++)
			{
				char aChar = out.charAt(ctr);
				encoder.draw(g, aChar, font, xpos, yt, yb - yt, moduleWidth);
				// After each character the position moves on by 7 modules plus 3 times the
				// encoder's space width in modules. Drawing stops once the position passes the
				// right edge.
				for (int i = 0; i < 7; i++)
					xpos += moduleWidth;

				for (int d = 0; d < 3; d++)
					xpos += (encoder.getSpaceWidth()) * moduleWidth;

				if (xpos > xr)
					return;
			}

		}
		finally
		{
			if (null != oldColor)
				g.resources.setColor(oldColor);
		}
	}
}
