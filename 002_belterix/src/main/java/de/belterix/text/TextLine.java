/*
 * One laid-out line: its atoms, joined text, width with and without the trailing space, height,
 * and whether a line-break atom ended it.
 */
package de.belterix.text;

import java.util.ArrayList;

public class TextLine
{
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_LINEBREAK = 2;

	public ArrayList atoms = new ArrayList();
	public double width = 0;
	public double widthWithSpace = 0;
	public String text = "";
	public int type = TYPE_TEXT;
	public double height = 0;

	public ArrayList getAtoms() { return atoms; }
	
	/**
	 * Counts word atoms and leaves out the line-break atom that may close the line.
	 */
	public int countTextAtoms()
	{
		int RetVal = 0;
		for(int i=0; i<atoms.size(); i++)
			if (TextAtom.TEXT == ((TextAtom)atoms.get(i)).type)
				RetVal++;
		return RetVal;
	}
}
