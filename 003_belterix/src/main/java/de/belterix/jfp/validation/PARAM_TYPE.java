/*
 * Holds one parsed parameter: a kind code (NEUTRAL, LITERAL, IDENTIFIER or FUNCCALL) and its text,
 * which the constructor copies.
 */
package de.belterix.jfp.validation;

class PARAM_TYPE
{
	public static final int NEUTRAL = 0;
	public static final int LITERAL = 1;
	public static final int IDENTIFIER = 2;
	public static final int FUNCCALL = 3;
	public String strName;
	public int type;
	
	public PARAM_TYPE(int type,String strName)
	{
		this.type = type;
		this.strName = new String(strName);
	}

}
