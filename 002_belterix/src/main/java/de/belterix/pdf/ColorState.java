package de.belterix.pdf;

/*-----------------------------------------------------------------------------
** Farben-Zustand
**---------------------------------------------------------------------------*/
class ColorState
{
	double  strokeRed=0,	/* Aktuelle Linienfarben */
			strokeGreen=0,
			strokeBlue=0;
	/**
	 * Starts true so the first output carries both colors.
	 */
	boolean strokeChanged=true;    /* Linienfarbe mu"s in Ausgabestream geschrieben werden */


	double  fillRed=0,	/* Aktuelle Fuellfarben */
			fillGreen=0,
			fillBlue=0;
	boolean fillChanged=true;    /* Fuellfarbe mu"s in Ausgabestream geschrieben werden */

/*
** Farbwerte als geaendert markieren
*/
	void markDirty()
	{
		fillChanged=true;
		strokeChanged=true;
	}


/*
** Farbe aendern
*/
	void setColor(double r,double g,double b)
	{
		// A flag is raised only on a real change, so repeating a color emits nothing.
		if(strokeRed!=r || strokeGreen!=g || strokeBlue!=b)
		{
			strokeChanged=true;

			strokeRed=r;
			strokeGreen=g;
			strokeBlue=b;
		}

		if(fillRed!=r || fillGreen!=g || fillBlue!=b)
		{
			fillChanged=true;

			fillRed=r;
			fillGreen=g;
			fillBlue=b;
		}


	}
	private double round(double in)
	{
	    // 0.756 gives 76.1, cast to 76, then 0.76.
	    return (int) (in*100+.5)/100.0;
	}
	
/*
** Gib Farbbefehle bei Aenderung des Farbstatus als String zurueck
*/
	String toPdfString()
	{
		String ret="";

		if(strokeChanged)
		{
			ret+=round(strokeRed)+" "+round(strokeGreen)+" "+round(strokeBlue)+" RG ";
			// Cleared on output, so a second call without changes returns an empty string.
			strokeChanged=false;
		}

		if(fillChanged)
		{
			ret+=round(fillRed)+" "+round(fillGreen)+" "+round(fillBlue)+" rg ";
			fillChanged=false;
		}

		return ret;
	}


} /* Ende der Klasse ColorState */
