// Stand-in for the old com.sun JPEG codec (gone from the JDK, not served): hands on to ImageIO.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    public static JPEGImageEncoder createJPEGEncoder(OutputStream output) {
        return new JPEGImageEncoder(output);
    }
}
