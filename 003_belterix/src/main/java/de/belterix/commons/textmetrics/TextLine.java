/*
 * Holds one line built by TextAtomizer.lineAssemblerPt: its atoms, joined text, measured width and
 * tallest font height.
 */
package de.belterix.commons.textmetrics;

import java.util.ArrayList;

public class TextLine
{
	public static final int MODE_AUTOBREAK = 1;
	public static final int MODE_HARDBREAK = 2;

	public ArrayList atoms;
	public double width;
	/**
	 * Width plus the last word's space width; the next word must fit against this.
	 */
	public double addwidth;
	public String line;
	public int mode;
	public double lineheight;


	public TextLine()
	{
		atoms = new ArrayList();
		width = 0.;
		addwidth = 0.;
		line = "";
		mode = MODE_AUTOBREAK;
		lineheight = 0.;
	}
	
	public ArrayList getAtoms()
	{
		return atoms;
	}
	
	public int getNumTextAtoms()
	{
		int RetVal=0;
		
		for  (int i=0;i<atoms.size();i++)
		{
			// Type 2 break atoms are not counted.
			if ( 1 == ((TextAtom) atoms.get(i)).type )
			{ 
				RetVal++;
			}
		}
		return RetVal;		 
	}
}
