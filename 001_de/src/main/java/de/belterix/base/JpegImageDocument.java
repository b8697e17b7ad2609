/*
 * Wraps an indexed-colour BufferedImage that callers draw on through graphics, then encodes it as
 * JPEG with the com.sun JPEG codec when written.
 */
package de.belterix.base;

import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public class JpegImageDocument extends BaseDocument {

	public Graphics graphics;

	public BufferedImage image;

	public JpegImageDocument(final int width, final int height) {
		this.image = new BufferedImage(width, height,
				BufferedImage.TYPE_BYTE_INDEXED);
		this.graphics = this.image.getGraphics();
		this.extension = ".jpeg";
		this.contentType = "image/jpeg";
	}

	public boolean writeTo(final OutputStream out) {
		try {
			final JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
			JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(this.image);
			// Quality 1 is the codec's highest setting; the second argument forces baseline JPEG
			// tables.
			param.setQuality(1f, true);

			encoder.encode(this.image, param);
			out.flush();
			return true;
		} catch (final ImageFormatException e) {
			// Returning false instead of throwing lets BaseDocument.toBytes turn the failure into
			// an FjdException; the stream is flushed but not closed, and saveToFile closes it.
			return false;
		} catch (final IOException e) {
			return false;
		}
	}
}
