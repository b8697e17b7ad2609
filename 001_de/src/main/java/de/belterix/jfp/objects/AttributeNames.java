/*
 * Maps form attribute identifiers to their names and back. The integer constants run without gaps
 * from 1 to 19, and each one indexes ATTRIBUTE_NAMES; index 0 holds the label for an unknown
 * attribute. Name lookups go through a name-to-id map built lazily on first use.
 */
package de.belterix.jfp.objects;

import java.util.HashMap;
import java.util.Map;

public class AttributeNames
{

	/** IDentifier for an unknown attribute */
	public final static int UNKNOWN = 0;

	/**
	 * Each following constant is one more than the one before it, so the ids must stay in the same
	 * order as the names in ATTRIBUTE_NAMES.
	 */
	public final static int LINE_WIDTH = 1;
	public final static int RIGHT_TEXT_MARGIN = LINE_WIDTH+1;
	public final static int X_POSITION = RIGHT_TEXT_MARGIN+1;
	public final static int CONTENT = X_POSITION+1;
	public final static int FONT = CONTENT+1;
	public final static int VAL_PARAM_1 = FONT+1;
	public final static int XML_NAME = VAL_PARAM_1+1;
	public final static int ACTIVE = XML_NAME+1;
	public final static int HIDDEN = ACTIVE+1;
	public final static int VIEW = HIDDEN+1;
	public final static int PRINT = VIEW+1;
	public final static int TAB = PRINT+1;
	public final static int FONT_FORMAT = TAB+1;
	public final static int LINE_SIGMA = FONT_FORMAT+1;
	public final static int HEIGHT = LINE_SIGMA+1;
	public final static int Y_POS = HEIGHT+1;
    public final static int BASELINE = Y_POS+1;
    public final static int X_POS_SCREEN = BASELINE+1;
    public final static int Y_POS_SCREEN = X_POS_SCREEN+1;

	/**
	 * Indexed by attribute id: "tab" is at index 12, matching TAB.
	 */
	private static String[] ATTRIBUTE_NAMES = { "Attribut unbekannt", "Laufweite",
        "RechterTextrand", "X_Position", "Inhalt", "Schrift", "ValParam_1", "XML_Name",
        "active", "hidden", "view", "print", "tab", "Schriftformat", "linesigma", "height", "y_pos", "baseline", "x_pos_screen", "y_pos_screen" };

	private static Map nameIndex = null;

	private static Map buildNameIndex()
	{
		if (null == nameIndex)
		{
			nameIndex = new HashMap();

			// Index 0 is skipped, so the unknown label is not in the map, and looking it up also
			// gives UNKNOWN.
			for (int i = 1; i < ATTRIBUTE_NAMES
					.length; ++i)
			{
				nameIndex.put(ATTRIBUTE_NAMES[i], new Integer(i));

			}
		}
		return nameIndex;

	}

	public static int getAttributeId(String name)
	{
		// null, empty or unlisted names give UNKNOWN; matching is exact and case-sensitive, e.g.
		// "tab" gives 12 but "Tab" gives 0.
		int result = UNKNOWN;
		if (null != name)
		{

			if (name.length() > 0)
			{
				Object valObj = buildNameIndex().get(name);
				if (null != valObj)
				{
					if (valObj instanceof Integer)
					{
						result = ((Integer) valObj).intValue();
					}
				}
			}
		}
		return result;
	}

	public static String getAttributeName(int attributeID)
	{
		// Ids at or below 0, or at or above the array length (20), get the unknown label.
		if (attributeID > 0
			&& attributeID < ATTRIBUTE_NAMES.length)
		{				
			return ATTRIBUTE_NAMES[attributeID];
		}
		else
			return ATTRIBUTE_NAMES[UNKNOWN];
	}
	
}
