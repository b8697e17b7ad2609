/*
 * Writes the PDF file header, a version line followed by a fixed binary comment line, and returns
 * the number of bytes written.
 */
package de.belterix.commons.pdf;

class PdfHeader
{
	PdfHeader()
	{
	}

	int freeze(java.io.OutputStream os) throws java.io.IOException
	{
		int wlen=0;
		byte[] bin;

		// ISO-8859-1 maps each character to one byte, so the byte count equals the string length.
		bin="%PDF-1.4\n".getBytes("ISO-8859-1");
		os.write(bin);
		wlen+=bin.length;

		bin=new byte[] {'%',(byte)170,(byte)171,(byte)172,(byte)173,'\n'};
		os.write(bin);
		wlen+=bin.length;

		return(wlen);
	}
}
