package de.belterix.jfp.validation;

import java.util.ArrayList;

/**
 * ValidatorSetList contains an amount of ValidatorSets
 * 
 * ValidatorSetList ist nicht multi-threading sicher
 * 
 */
public class ValidatorSetList {
	/**
	 * Raw list. Only add stores into it, so every element is a ValidatorSet or null.
	 */
	protected ArrayList list;
	
	/** Creates a new instance of ValidatorSetList */
	public ValidatorSetList() {
		list = new ArrayList();
	}
	
	
	/**
	 * add aObject to list
	 * 
	 * @param aObject The ValidatorSet to add to the list
	 */
	public void add( ValidatorSet aObject )
	{
		list.add( aObject );
	}
	
	
	/**
	 * @param index index of element
	 * 
	 * @return the element of the list at index position
	 */
	public ValidatorSet get( int index )
	{
		// Throws IndexOutOfBoundsException outside 0 to size()-1.
		return (ValidatorSet)( list.get( index ) );
	}
	
	/**
	 * @param index The index of element
	 * @param defvalue default Element
	 * 
	 * @return the element of the list at index position oder defvalue, wenn kein Element vorhanden oder das Element null ist
	 */
	public ValidatorSet get( int index, ValidatorSet defvalue )
	{
		ValidatorSet retVal;
		
		retVal = defvalue;
		
		// Only the upper bound is tested. A negative index still reaches list.get and throws.
		if( index < length() )
		{
			retVal = (ValidatorSet)( list.get( index ) );
			
			if( null == retVal )
				retVal = defvalue;
		}
		
		return retVal;
	}
	
	/**
	 * Liefert dzzeit Anzahl der enthaltenen Elemente dieser Liste
	 */
	public int length()
	{
		return list.size();
	}
	
	/**
	 * Liefert dzzeit Anzahl der enthaltenen Elemente dieser Liste
	 */
	public int size()
	{
		return list.size();
	}
	
	/**
	 *Zeichenketten-Darstellung der ArrayList 
	 */
	@Override
	public String toString()
	{
		return list.toString();
	}
}
