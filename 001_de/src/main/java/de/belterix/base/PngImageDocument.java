/*
 * Works like the JPEG document: callers draw into an indexed-colour image via graphics, and
 * writeTo encodes it as PNG with the JAI encoder.
 */
package de.belterix.base;

import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.media.jai.codec.PNGEncodeParam;
import com.sun.media.jai.codecimpl.PNGImageEncoder;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public class PngImageDocument extends BaseDocument {

	public Graphics graphics;

	public BufferedImage image;

	public PngImageDocument(final int width, final int height) {
		super();
		this.extension = ".png";
		this.contentType = "image/png";
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
		this.graphics = this.image.getGraphics();
	}

	public boolean writeTo(final OutputStream out) {
		try {
			// Encode parameters are derived from the image itself, so they match its indexed
			// colour model.
			final PNGImageEncoder encoder = new PNGImageEncoder(out, PNGEncodeParam.getDefaultEncodeParam(this.image));
			encoder.encode(this.image);
			out.flush();
			return true;
		} catch (final ImageFormatException e) {
			return false;
		} catch (final IOException e) {
			return false;
		}
	}
}
