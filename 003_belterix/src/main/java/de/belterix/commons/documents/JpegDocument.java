package de.belterix.commons.documents;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Document type with JPEG mime type.
 * The image itself is written with the JPEG codec.
 */
public class JpegDocument extends FjdDocument
{
    
    public Graphics g;
    public BufferedImage bi;

    /**
     * Only exportStream is overridden; exportFile and exportByteArray write through it.
     */
    public JpegDocument(int width, int height)
    {
        extension = ".jpeg";
        mime = "image/jpeg";
        // Pixels use an indexed byte palette.
        bi = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
        g = bi.getGraphics();
    }
    
    @Override
    public boolean exportStream(OutputStream os)
    {
        try
        {
            // The encode parameters are derived from the image itself, at the highest quality.
            JPEGImageEncoder enc = JPEGCodec.createJPEGEncoder(os);
            JPEGEncodeParam param = enc.getDefaultJPEGEncodeParam(bi);
            param.setQuality(1f, true);
            enc.encode(bi, param);
            // The caller's stream is flushed but left open.
            os.flush();
        }
        catch (IOException e)
        {
        	// Encoding failures are reported as false, not as an exception.
        	return false;
        }
        
        return true;
    }

}
