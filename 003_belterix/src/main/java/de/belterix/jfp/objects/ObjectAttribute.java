/*
 * Maps attribute indices to names and back. Each ATT_ constant is the position of its name in
 * index_to_name, and a lazily built map gives the reverse lookup. Unknown, empty or out-of-range
 * input maps to index 0 and its name.
 */
package de.belterix.jfp.objects;

import java.util.HashMap;
import java.util.Map;

/**
 * Objektattribute: Indizes und die zugehörigen Namen.
 * 
 */
public class ObjectAttribute
{
	public static final int ATT_UNKNOWN                = 0;
	public static final int ATT_LAUFWEITE              = 1;
	public static final int ATT_RECHTER_TEXTRAND       = 2;
	public static final int ATT_X_POS_WORLD            = 3;
    public static final int ATT_INHALT				   = 4; 
	public static final int ATT_FONT_FACE_AND_SIZE	   = 5;
	public static final int ATT_VALPARAMS_1			   = 6;
	public static final int ATT_XML_NAME			   = 7;
	public static final int ATT_XML_ACTIVE			   = 8;
	public static final int ATT_XML_HIDDEN			   = 9;
	public static final int ATT_XML_VIEW			   = 10;
	public static final int ATT_XML_PRINT			   = 11;
	public static final int ATT_XML_TAB				   = 12;
	public static final int ATT_FONT_FORMAT            = 13;
	public static final int ATT_LINESIGMA			   = 14;
	public static final int ATT_HEIGHT				   = 15;
	public static final int ATT_Y_POS_WORLD            = 16;
	public static final int ATT_BASELINE               = 17;
	public static final int ATT_X_POS_SCREEN           = 18;
	public static final int ATT_Y_POS_SCREEN           = 19;


	/**
	 * The order must match the ATT_ constants, because getAttributeName indexes this array
	 * directly; entries 8 to 12 use the plain XML attribute names.
	 */
	private static String [] index_to_name =
	{
		"Attribut unbekannt",
		"Laufweite",
	    "RechterTextrand",
	    "X_Position",
	    "Inhalt",
		"Schrift",
		"ValParam_1",
		"XML_Name",
		"active",
		"hidden",
		"view",
		"print",
		"tab",
		"Schriftformat",
		"linesigma",
		"height",
		"y_pos",
		"baseline",
		"x_pos_screen",
		"y_pos_screen"
	};

	private static Map name_to_index_map = null;

	private static Map getNameToIndexMap()
	{
		if( null == name_to_index_map )
		{
			name_to_index_map = new HashMap();

			// Starting at 1 keeps 'Attribut unbekannt' out of the map, so that name resolves to
			// ATT_UNKNOWN only through the default in getAttributeIndex.
			final int THIS_START_IDX_LEAVES_OUT_ATT_UNKNOWN = 1;

			// baue Map auf
			for( int i=THIS_START_IDX_LEAVES_OUT_ATT_UNKNOWN; i<index_to_name.length; ++i)
			{
				name_to_index_map.put(index_to_name[i], new Integer(i));
			}
		}
		return name_to_index_map;
	}

	public static int getAttributeIndex (String strAttributeName)
	{
		int dRetVal = ObjectAttribute.ATT_UNKNOWN;

		// The lookup is exact and case-sensitive: 'hidden' gives 9, but 'Hidden' gives
		// ATT_UNKNOWN.
		if( null != strAttributeName && strAttributeName.length() > 0)
		{
			Object o = getNameToIndexMap().get(strAttributeName);

			if(   null != o                          &&
				  o instanceof java.lang.Integer       )
			{
				dRetVal = ((Integer) o ).intValue();
			}
		}

		return dRetVal;
	}

	public static String getAttributeName(int attributeIdx)
	{
		// Index 0, negative indices and anything from 20 upward all yield the unknown entry; 13,
		// for example, yields 'Schriftformat'.
		if (attributeIdx > 0 && attributeIdx < index_to_name.length)
		{
			return index_to_name[attributeIdx];
		}
		else
		{
			return index_to_name[ATT_UNKNOWN];
		}
	}
}
