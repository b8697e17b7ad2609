// Stand-in for the old com.sun JPEG codec (gone from the JDK, not served): writes the image
// with ImageIO's JPEG writer at the quality of the parameters.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder {

    private final OutputStream output;

    JPEGImageEncoder(OutputStream output) {
        this.output = output;
    }

    /**
     * The image argument is ignored here and only a quality is returned, whereas the com.sun codec
     * derived its defaults from the image's colour model.
     */
    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
        return new JPEGEncodeParam();
    }

    public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException, ImageFormatException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam writeParam = writer.getDefaultWriteParam();
        writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        writeParam.setCompressionQuality(param.quality);
        ImageOutputStream ios = ImageIO.createImageOutputStream(output);
        try {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(image, null, null), writeParam);
        } catch (IllegalArgumentException e) {
            throw new ImageFormatException(e.getMessage());
        } finally {
            ios.close();
            writer.dispose();
        }
    }
}
