// Stand-in for the JAI PNG codec's encode parameters (JAI is not served): the PNG is written
// by ImageIO with its defaults, so the parameters carry nothing.
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;

public class PNGEncodeParam {

    protected PNGEncodeParam() {
    }

    public static PNGEncodeParam getDefaultEncodeParam(RenderedImage image) {
        return new PNGEncodeParam();
    }
}
