// Stand-in for the JAI PNG encoder (JAI is not served): hands on to ImageIO's PNG writer.
package com.sun.media.jai.codecimpl;

import com.sun.media.jai.codec.PNGEncodeParam;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class PNGImageEncoder {

    private final OutputStream output;

    public PNGImageEncoder(OutputStream output, PNGEncodeParam param) {
        this.output = output;
    }

    public void encode(RenderedImage image) throws IOException {
        if (!ImageIO.write(image, "png", output)) throw new IOException("no PNG writer for this image");
    }
}
