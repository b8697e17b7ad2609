package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;

class PdfHeader {

	/**
	 * Returns the bytes written so the first object's offset can follow them: 9 for the version
	 * line plus 6 for the comment line, 15 in total.
	 */
	int writeHeader(OutputStream os) throws IOException {
		int wlen = 0;
		byte[] bin = "%PDF-1.4\n".getBytes("ISO-8859-1");
		os.write(bin);
		wlen += bin.length;
		// comment line with non-ASCII bytes marking the file as binary
		byte[] binaryComment = {37,-86,-85,-84,-83,10};
		os.write(binaryComment);
		wlen += binaryComment.length;
		return wlen;
	}
}
