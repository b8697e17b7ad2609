/*
 * Tracks the current line width and dash pattern and emits the PDF operators only after one of
 * them changes.
 */
package de.belterix.commons.pdf;

class PdfLineMode
{
	double on=0;
	double off=0;
	double width=1; 
	boolean changed=true;

	void set(double width,double _on,double _off)
	{
		if(on!=_on||off!=_off||this.width!=width)
		{
			changed=true;
			on=_on;
			off=_off;
			this.width=width;
		}
	}

	String get()
	{
		String ret="";

		if(changed)
		{
			// Zero on and off gives a solid line, and 2 J selects projecting square caps; changed
			// is then cleared, so repeated calls return an empty string.
			if(0==on&&0==off) ret+="2 J [] 0 d "; else ret+="2 J [" + on + " " + off + "] 0 d ";
			ret+=width+" w "; 
			changed=false;
		}
		return(ret);
	}
}
