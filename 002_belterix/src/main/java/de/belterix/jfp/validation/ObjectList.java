/*
 * Holds ValidatorSet entries in an untyped list that get casts back; size and count give the same
 * number.
 */
package de.belterix.jfp.validation;

import java.util.ArrayList;

public class ObjectList
{
	protected ArrayList items = new ArrayList();
	public void add(ValidatorSet aObject)
	{
		items.add( aObject);
	}
	
	public ValidatorSet get(int index)
	{
		return (ValidatorSet)items.get(index);
	}

	/**
	 * Returns defvalue for an index at or past the end, or for a null entry; a negative index
	 * still throws.
	 */
	public ValidatorSet getOrDefault(int index, ValidatorSet defvalue)
	{
		ValidatorSet retVal = defvalue;
		
		if( index < size() )
		{
			retVal = (ValidatorSet)items.get(index);
			
			if( null == retVal )
				retVal = defvalue;
		}
		
		return retVal;
	}

	public int size()
	{
		return items.size();
	}

	public int count()
	{
		return items.size();
	}
	
	@Override
	public String toString()
	{
		return items.toString();
	}
	

}
