/*
 * Wraps an untyped ArrayList so strings go in and come out typed; size and count return the same
 * number.
 */
package de.belterix.util;

import java.util.ArrayList;

public class StringList {
	protected ArrayList items = new ArrayList();
	
	public StringList() {	
	}

	/**
	 * A null list keeps the empty default, while a non-null list is used as given, so changes to
	 * it show through this object.
	 */
	public StringList(ArrayList items ) {
		if( null != items ) {
			this.items = items;
		}
	}

	public void add( String s )
	{
		items.add( s );
	}
	
	public String get ( int i )
	{
		return( (String) items.get( i ));
	}
	
	public int size( )
	{
		return( items.size());
	}
	
	public int count() {
		return( items.size());
	}

	public String toString() {
		return( items.toString());
	}

}
