/*
 * Fixed pairs of an int code and a boolean flag are offered in two lazily built static lists. The
 * constructor is private, so these lists hold the only instances. Codes 1 and 8 appear in both
 * lists with different flags: code 1 is false in the full list and true in the short one.
 */
package de.belterix.jfp;

public final class PrintOption
{

	// ------------------------------------------------------------------------

	private static PrintOption[] fullList = null;
	private static PrintOption[] shortList = null;

	// ------------------------------------------------------------------------

	private int code;
	private boolean flag;

	// ------------------------------------------------------------------------

	private PrintOption(int code, boolean flag)
	{
		this.code = code;
		this.flag = flag;
	}

	// ------------------------------------------------------------------------

	public int getCode()
	{
		return this.code;
	}

	// ------------------------------------------------------------------------

	public boolean getFlag()
	{
		return this.flag;
	}

	// ------------------------------------------------------------------------

	public static PrintOption[] getFullList()
	{
		if (null == fullList)
		{
			// Built on the first call and cached; callers share this array, so a change made to it
			// is seen by every later caller.
			fullList =
				new PrintOption[] {
				new PrintOption(1, false),
				new PrintOption(8, true),
				new PrintOption(2, false),
				new PrintOption(10, false),
				new PrintOption(11, true)};
		}
		return fullList;
	}

	// ------------------------------------------------------------------------

	public static PrintOption[] getShortList()
	{
		if (null == shortList)
		{
			// Three entries with the same codes and order as the first three of the full list, but
			// with the flags of codes 1 and 8 swapped.
			shortList =
				new PrintOption[] {
					new PrintOption(1, true),
					new PrintOption(8, false),
					new PrintOption(2, false),
				};
		}
		return shortList;
	}

	// ------------------------------------------------------------------------

}
