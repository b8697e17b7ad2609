/*
 * Pairs two string lists, each wrapped in a StringList, with a title for each; null titles become
 * empty strings, so the titles are never null.
 */
package de.belterix.util;

import java.util.ArrayList;

public class ListPair
{
	public StringList primaryList;
	public StringList secondaryList;
	public String primaryTitle;
	public String secondaryTitle;

	public ListPair(ArrayList inPrimary, ArrayList inSecondary, String inPrimaryTitle, String inSecondaryTitle)
	{
		primaryList = new StringList(inPrimary);
		secondaryList = new StringList(inSecondary);

		primaryTitle = (null != inPrimaryTitle)?inPrimaryTitle:"";
		secondaryTitle = (null != inSecondaryTitle)?inSecondaryTitle:"";
	}
}
