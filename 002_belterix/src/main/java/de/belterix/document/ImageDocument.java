/*
 * Provides an indexed-color image and its Graphics to draw on, and delivers the image as PNG
 * instead of using the text writer path of Document2.
 */
package de.belterix.document;

import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.media.jai.codec.PNGEncodeParam;
import com.sun.media.jai.codecimpl.PNGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.IOException;

public class ImageDocument extends Document2
{
	public java.awt.image.BufferedImage image;
	public java.awt.Graphics graphics;

	public ImageDocument(int width, int height)
	{
		extension = ".png";
		contentType = "image/png";

		image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
		graphics = image.getGraphics();
	}

	/**
	 * Returns false on an encoding or I/O failure, which makes Document2.toBytes throw. The stream
	 * is flushed but left open, and the caller closes it.
	 */
	@Override
	public boolean writeToStream(java.io.OutputStream os)
	{
		try
		{
			PNGImageEncoder enc = new PNGImageEncoder(os, PNGEncodeParam.getDefaultEncodeParam(image));
			enc.encode(image);
			os.flush();
		}
		catch (ImageFormatException e)
		{
			return false;
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}
}
