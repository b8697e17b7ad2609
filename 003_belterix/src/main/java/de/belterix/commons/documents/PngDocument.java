package de.belterix.commons.documents;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

/**
 * Document type with PNG mime type.
 * The image itself is written with the ImageIO PNG writer.
 */
public class PngDocument extends FjdDocument
{
    
    public Graphics g;
    public BufferedImage bi;
    
    /**
     * Only exportStream is overridden; exportFile and exportByteArray write through it.
     */
    public PngDocument(int width, int height)
    {
        bi = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
        g = bi.getGraphics();
        
        extension = ".png";
        mime = "image/png";
    }
    
    @Override
    public boolean exportStream(OutputStream os)
    {
        try
        {
            /*
             * Retrieve a suitable writer.
             * This code assumes that a suitable writer is present.
             */
            ImageWriter iwWriter = null;
            // Takes whichever "png" writer ImageIO lists first.
            Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName("png");
            if (iter.hasNext())
            {
                iwWriter = iter.next();
            }
            ImageOutputStream ios = ImageIO.createImageOutputStream(os);
            try
            {
            iwWriter.setOutput(ios);
            /*
             * Set some parameters
		     */
            ImageWriteParam iwParam = new JPEGImageWriteParam(Locale.getDefault());
            // Explicit mode is required before setCompressionQuality takes effect.
            iwParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // 1.0 asks for the highest quality, that is, the least compression.
            iwParam.setCompressionQuality(1.0f);
	        /*
	         * Write the image with the explicit write param, no metadata and thumbnails
		     */
	        iwWriter.write(null, new IIOImage(bi, null, null), iwParam);
            // Flushes buffered image data into the caller's stream before the writer is disposed
            // and the image stream closed.
            ios.flush();
            }
            finally
            {
            	        
	        /*
	         * Dispose the writer to free resources
		     */
            iwWriter.dispose();
            ios.close();
            }
        }
        catch (IOException e)
        {
        	// Write failures are reported as false, not as an exception.
        	return false;
        }
        
        return true;
    }

}
