package de.belterix.commons.core;

/** This class implements an SHA1 hash algorithm
 *
 */
public class Sha1
{
/**
 * a..e hold the five 32-bit hash words after calc; GetHexHash reads them.
 */
int a=0;
int b=0;
int c=0;
int d=0;
int e=0;

private int rol(int a32BitValue,int n)
{
	// >>> stops sign bits from filling the rotated-in bits; n is 1, 5 or 30 here.
	return (a32BitValue<<n)|(a32BitValue>>>(32-n));
}

private int ft(int t,int b,int c,int d)
{
	 if(t<20) { return (b&c)|((~b)&d); }
	 if(t<40) { return b^c^d; }
	 if(t<60) { return (b&c)|(b&d)|(c&d); }
	 return b^c^d;
}

private int kt(int t)
{
	if(t<20) { return 0x5A827999; }
	if(t<40) { return 0x6ED9EBA1; }
	if(t<60) { return 0x8F1BBCDC; }
	return 0xCA62C1D6;
}

/* A String in this implementation is a byte[x]
 */
private int[] str2blks(byte[] str)
{
	// Each 64-byte block is 16 ints. Room is needed for the 0x80 byte and the 8-byte length, so 55
	// bytes fit in one block and 56 need two.
	int strlen=str.length;
	int nblks;
	
	/* just checks to 8 chars more than array length, because the        */       
	/* space of the last 8 chars is needed for the content of long-size  */
	nblks=((strlen+8)>>6)+1;  
	int[] blocks=new int[nblks*16];

	for(int i=0;i<(nblks*16);i++)
	{
		blocks[i]=0;
	}

	int i=0;
	for(i=0;i<strlen;i++)
	{
		/* shifts every char to his position in the int AND         
		 * interpretes a byte as a unsigned byte 
		 */
		byte curChar = str[i];
        // Big-endian packing: byte 5 goes into word 1 at shift 16.
        final int shift=24-(((i%4))*8);
        final int blk=i>>2;
		blocks[blk]|=(curChar & 0xFF)<<shift;
	}

	/* appends the 0x80 padding terminator after the last char */
	final int blk=i>>2;
	final int shift=24-(((i%4))*8);
	blocks[blk]|=0x80<<shift;
	// The bit length goes in the last word: 3 bytes give 24.
	blocks[(nblks*16)-1]=(int)strlen*8;

	return blocks;
}

// the most important function, calculates the outgoing hash code
public void calc(byte[] str)
{
	int[] x=str2blks(str);
	int[] w=new int[80];

	int i=0;
	int j=0;

	// calc loads the starting state itself before processing any block.
	a=0x67452301;
	b=0xefcdab89;
	c=0x98badcfe;
	d=0x10325476;
	e=0xc3d2e1f0;

	int olda=0;
	int oldb=0;
	int oldc=0;
	int oldd=0;
	int olde=0;

	for(i=0;i<x.length;i+=16)
	{
		olda=a;
		oldb=b;
		oldc=c;
		oldd=d;
		olde=e;
   		    
		for(j=0;j<80;j++)
		{
			if(j<16) { w[j]=x[i+j]; } 
			else
			{
				// Words 16..79 are expanded from earlier words of the same block.
				w[j]=rol((w[j-3]^w[j-8]^w[j-14]^w[j-16]),1);
			}

			final int t=rol(a,5)+ft(j,b,c,d)+e+w[j]+kt(j);
			// Order matters: each field takes the old value of its neighbour before that value is
			// overwritten.
			e=d;
			d=c;
			c=rol(b,30);
			b=a;
			a=t;
		}

		a+=olda;
		b+=oldb;
		c+=oldc;
		d+=oldd;
		e+=olde;
	}

}

// Bei jeder neuen Hash-Berechnung muss bei einem bereits benutzen Objekt initialisiert werden.
public void reInit() 
{
	e=0;
	d=0;
	c=0;
	b=0;
	a=0;
}

// Initializes the hash state
void XaniaSHA1()
{
	reInit();
}

// Holt den Hexadecimalen Wert der Hash-Berechnung
public String GetHexHash()
{
	String ReVal=new String();

	// Output is the upper-case hex of a..e, concatenated.
	ReVal = Integer.toHexString(a);
	ReVal += Integer.toHexString(b);
	ReVal += Integer.toHexString(c);
	ReVal += Integer.toHexString(d);
	ReVal += Integer.toHexString(e);

	/* Exchanges every lower case char to a upper case char */
	ReVal = ReVal.replace('a','A');
	ReVal = ReVal.replace('b','B');
	ReVal = ReVal.replace('c','C');
	ReVal = ReVal.replace('d','D');
	ReVal = ReVal.replace('e','E');
	ReVal = ReVal.replace('f','F');
	return ReVal;
}
}
