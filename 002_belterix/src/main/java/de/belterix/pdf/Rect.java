package de.belterix.pdf;

/*-----------------------------------------------------------------------------
** Geometrische Hilfsklasse: Ein Rechteck
**---------------------------------------------------------------------------*/
class Rect
{
	double  llx = 0,  /* Linke untere X-Koordinate als Real-Zahl */
			urx = 0,  /* Rechte obere X-Koordinate als Real-Zahl */
			ury = 0,  /* Rechte obere Y-Koordinate als Real-Zahl */
			lly = 0,  /* Linke untere Y-Koordinate als Real-Zahl */
			height = 0, width = 0;


        /*
    	** Breite des Rechtecks.
    	*/
	public double getWidth()
	{
		return urx-llx;
	}

    /*
	** Hoehe des Rechtecks.
	*/
    public double getHeight()
    {
  	    return ury-lly;
    }

    /*
	** Skaliere die Koordinaten und setze die Y-Koordinaten
	** von oben links auf unten links um. Breite und Hoehe werden neu berechnet.
	*/
	void toPageCoordinates(double pageh)
	{
		// Scales before the Y flip, so pageh must already be in the scaled unit; 10 becomes
		// 28.4495.
		llx*=2.84495;
		urx*=2.84495;
		ury*=2.84495;
		lly*=2.84495;
		
		// Mirrors Y against pageh: with pageh 842, 28.4495 becomes 813.5505.
		lly=pageh - lly;
		ury=pageh - ury;

		width= urx-llx;
		height=ury-lly;		
	}

	/*
	** Verschiebe llx und lly um 0.1 nach links bzw. unten,
	** urx und ury um 0.1 nach rechts bzw. oben.
	*/
	void shrink()
	{
		// Each edge moves outward by 0.1; the width and height fields are not updated.
		llx-=0.1;
		urx+=0.1;
		lly-=0.1;
		ury+=0.1;
	}

	/*
	** Verschiebe llx und lly um 0.2 nach rechts bzw. oben,
	** urx und ury um 0.2 nach links bzw. unten.
	*/
	void grow()
	{
		llx+=0.2;
		urx-=0.2;
		lly+=0.2;
		ury-=0.2;
	}

	/*
	** Reduziere die Genauigkeit von Koordinaten im Rechteck auf nur noch zwei
	** Stellen nach dem Komma. Anschliessend muessen Breite und Hoehe neu berechnet
	** werden.
	*/
	void roundCoordinates()
	{
		// Rounds half up for non-negative values: 12.347 gives 1235.2, cast to 1235, then 12.35.
		llx= (int)(llx*100+.5)/100.;
		urx= (int)(urx*100+.5)/100.;
		ury= (int)(ury*100+.5)/100.;
		lly= (int)(lly*100+.5)/100.;

		height= (int)((ury-lly)*100+.5)/100.;
		width=  (int)((urx-llx)*100+.5)/100.;
	}
	
	Rect copy()
	{
		Rect rect=new Rect();
		rect.llx=llx;
		rect.urx=urx;
		rect.ury=ury;
		rect.lly=lly;
		
		rect.height=height;
		rect.width=width;
		
		return rect;
	}
} /* Ende der Klasse Rect */
