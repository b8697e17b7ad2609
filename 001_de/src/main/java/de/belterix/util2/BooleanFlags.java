package de.belterix.util2;

/**
 * <p>
 * Korrekte IN- und OUT-Darstellung boolscher Werte
 * </p>
 * <hr/>
 */
public class BooleanFlags
{

    /**
     * toFlag writes "1" or "0", and fromFlag reads "1" as true, so the two round-trip.
     */
    static final String TRUE_STR = "1";
    static final String FALSE_STR = "0";

    /**
     * Returnes the flag, which can be TRUE_STR or FALSE_STR
     * 
     * @param p
     * @return p ? TRUE_STR : FALSE_STR
     */
    public static String toFlag(boolean p)
    {

	String result = FALSE_STR;
	if (true == p)
	{
	    result = TRUE_STR;
	}
	return result;
    }

    /**
     * @param p
     *            Flag-Text wie 1, yes, true, oui, ja, on oder checked
     * @return true wenn p einen wahren Wert darstellt, sonst false (auch bei null)
     */
    public static boolean fromFlag(String p)
    {

	// There is no default: null and unknown text give false. Besides the parseBoolean words,
	// CHECKED is accepted too, in any case.
	if (p == null)
	{
	    return false;
	}
	p = p.toUpperCase();
	if (p.equals("1"))
	{
	    return true;
	}
	else if (p.equals("YES"))
	{
	    return true;
	}
	else if (p.equals("TRUE"))
	{
	    return true;
	}
	else if (p.equals("1"))
	{
	    return true;
	}
	else if (p.equals("OUI"))
	{
	    return true;
	}
	else if (p.equals("JA"))
	{
	    return true;
	}
	else if (p.equals("ON"))
	{
	    return true;
	}
	if (p.equals("CHECKED"))
	{
	    return true;
	}
	return false;
    }
}
