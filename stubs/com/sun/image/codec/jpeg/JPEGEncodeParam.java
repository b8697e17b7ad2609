// Stand-in for the old com.sun JPEG codec (gone from the JDK, not served): the quality
// (0..1) that JPEGImageEncoder hands to ImageIO's JPEG writer.
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

    float quality = 0.75f;

    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
