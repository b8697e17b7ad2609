package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the PDF file header, including a binary comment to identify 
 * the output as a binary stream. 
 * The PDF version is always 1.4
 */
class PdfHeader {
	
	/** 
	 * Write header
	 * @param out Output stream
	 * @return Number of bytes written
	 * @throws IOException
	 */
	int write(OutputStream out) throws IOException {
		int result = 0;
		
		// Write signature.
		byte header1[] = "%PDF-1.4\n".getBytes(PdfDocument.ENCODING);
		// In ISO-8859-1 each character is one byte, so the signature is 9 bytes.
		out.write(header1);
		result += header1.length;
		
		// Write a comment line with a few binary bytes.
		byte header2[] = { (byte)0x25, (byte)0xAA, (byte)0xAB, (byte)0xAC, (byte)0xAD, '\n' };
		// Bytes above 127 in this comment line mark the file as binary for tools that guess the
		// content type. PDF readers skip the line as a comment.
		out.write(header2);		
		result += header2.length;
		
		// Returns 15: the 9-byte signature plus the 6-byte comment line.
		return result;
	}

}
