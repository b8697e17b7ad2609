// Stand-in for the old com.sun JPEG codec (gone from the JDK, not served): the error for an
// image the encoder cannot write.
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {

    public ImageFormatException(String message) {
        super(message);
    }
}
