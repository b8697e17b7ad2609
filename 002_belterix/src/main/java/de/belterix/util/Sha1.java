package de.belterix.util;

/**
 * Simple SHA1 implementation.
 */
public class Sha1 {

	/**
	 * Rotates a 32-bit value left by n bits.
	 * @param a32BitWord Integer value to left Shift
	 * @param n Number of Shift
	 * @return integer the Left shifted value
	 */
	private int rotateLeft( int a32BitWord, int n ){
		// >>> keeps sign bits from being shifted back in.
		return ( a32BitWord << n ) | ( a32BitWord >>> ( 32-n ) ) ;
	}

	/**
	 * Calculate F Function
	 * @param i Iteration Number 0 <= i <= 79
	 * @param B second working variable
	 * @param c third working variable
	 * @param d fourth working variable
	 * @return Integer Value
	 */
	private int roundFunction(int i, int B, int c, int d){
		// Rounds 0-19 choose, rounds 20-39 and 60-79 use parity, and rounds 40-59 use majority.
		if(i < 20)
			return (B & c) | ((~B) & d);
		else if (i < 40)
			return B ^ c ^ d;
		else if (i < 60)
			return (B & c) | (B & d) | (c & d); 
		else
			return B ^ c ^ d;		
	}
	/**
	 * Calculate Round Constant
	 * @param i  Iteration Number 0 <= i <= 79
	 * @return Integer Value
	 */
	private int roundConstant(int i){
		// One constant per 20-round band. Negative literals are the same 32 bits read as a signed
		// int.
		if(i < 20) 
			return 1518500249;
		else if (i < 40)
			return 1859775393;
		else if (i < 60)
			return -1894007588;
		else
			return -899497514;
	}

	/**
	 * Padding the String according to the SHS standard
	 * @param str String to be padded
	 * @return Integer Array containg the String
	 */
	private int[] padBlocks(byte[] str){
		int strlen = str.length;
		// The message, the 0x80 marker byte and an 8-byte length field must fit into 64-byte
		// blocks. Example: 55 bytes give 1 block, 56 bytes give 2.
		int nblks = ((( strlen + 8)>>6) +1);
		int x[] = new int[nblks*16];
		int i;
		for(i=0; i< nblks*16; i++)
			x[i] = 0;
		for (i=0; i< strlen; i++){
			byte curChar = str[i];
			// Big-endian packing: byte i goes into word i/4, and the first byte of each word takes
			// the top bits.
			x[i>>2]|= (curChar & 0xff) << (24-(i%4)*8);
		}
		// After the loop i equals strlen, so the marker lands right after the last message byte.
		x[i>>2]|= 0x80 << (24-(i%4)*8);
		// The bit length is stored in the last word; the word before it stays 0.
		x[nblks*16-1]= strlen*8;
		return x;
	}
	
	/**
	 * Update method use the ABCD-Loop to update Chunk[0] trough Chunk[4] with the appropriate
	 * Values  
	 * @param str String for which the Hash Key should be calculated
	 */
	public void update(byte[]  str){
		// Hashes the whole input from scratch. The state is reinitialised each call, so earlier
		// updates are discarded.
		int[] x = padBlocks(str);
		int[] w = new int[80];

		//Initialize
		h0 = 0x67452301;
		h1 = 0xefcdab89;
		h2 = 0x98badcfe;
		h3 = 0x10325476;
		h4 = 0xc3d2e1f0;
		int olda = 0;
		int oldb = 0;
		int oldc = 0;
		int oldd = 0;
		int olde = 0;

		int temp = 0;
		for (int i=0;i < x.length; i+=16){
			olda = h0;
			oldb = h1;
			oldc = h2;
			oldd = h3;
			olde = h4;
			for (int j=0; j<80; j++){
				if(j<16){
					w[j] = x[i+j];
				}
				else{
					// Expands the 16 block words into the 80-word schedule.
					w[j] = rotateLeft(w[j-3] ^ w[j-8] ^ w[j-14] ^ w[j-16],1);
				}
				// int addition wraps modulo 2^32, which the rounds rely on.
				temp = rotateLeft(h0,5) 
						+ roundFunction(j,h1,h2,h3) 
						+ h4 
						+ w[j] 
						+ roundConstant(j);
				h4 = h3;
				h3 = h2;
				h2 = rotateLeft(h1,30);
				h1 = h0;
				h0 = temp;
			}// end for j
			// Adds the state saved at the start of the block into the result.
			h0 += olda;
			h1 += oldb;
			h2 += oldc;
			h3 += oldd;
			h4 += olde;
        }// end for i
	}

	/**
	 * Reset Chunk[0] trough chunk[4]
	 */
	public void reset(){
		h0 = 0; 
		h1 = 0;
		h2 = 0;
		h3 = 0;
		h4 = 0;
	}

    /**
     * Same as reset().
     */
    void clear()
    {
        reset();
    }



	/**
	 * Convert Chunk[0] trough Chunk[4] to hex-String
	 * @return String Hex-String
	 */
	public String hexDigest(){
		String ReVal = new String();
		ReVal = String.format("%08x", h0);           
		ReVal+= String.format("%08x", h1);
		ReVal+= String.format("%08x", h2);
		ReVal+= String.format("%08x", h3);
		ReVal+= String.format("%08x", h4);
		// Letters are upper-cased, so the digest uses only 0-9 and A-F.
		ReVal = ReVal.replace('a','A');
		ReVal = ReVal.replace('b','B');
		ReVal = ReVal.replace('c','C');
		ReVal = ReVal.replace('d','D');
		ReVal = ReVal.replace('e','E');
		ReVal = ReVal.replace('f','F');
		return ReVal;
	}

	///  Data Member

	int h0;
	int h1;
	int h2;
	int h3;
	int h4;
}
