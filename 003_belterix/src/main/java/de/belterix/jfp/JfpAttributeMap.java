/*
 * Stores typed attribute values keyed by AttrBoolean, AttrInt or AttrString objects in one untyped
 * hash map, and falls back to the key's own default value when no entry of the matching type
 * exists. Each addreplace overload first reads the current effective value through the matching
 * getValue, then stores or removes. It therefore returns the previous value or the default, and a
 * null new value removes the entry instead of storing it. toString walks the key set and formats
 * each entry through those same typed lookups.
 */
package de.belterix.jfp;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.AttrInt;
import de.belterix.jfp.interfaces.AttrString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class JfpAttributeMap
{
	Logger logger = Logger.getLogger(JfpAttributeMap.class.getName());

	/**
	 * Raw map holding Boolean, Integer and String values side by side; key identity depends on the
	 * key objects' equals and hashCode.
	 */
	private Map map = new HashMap();

	public int size()
	{
		return this.map.size();
	}

	public void Flush()
	{
		// Replaces the map with a new instance instead of clearing it, so the old contents are
		// simply dropped.
		this.map = new HashMap();
	}

	public boolean contains( Object               key2BeFound )
	{
		if( null == key2BeFound )
			throw new NullPointerException( "Object key2BeFound is null" );

		// addreplace never stores null, so a non-null get is the same as the key being present.
		return ( null != this.map.get( key2BeFound ) );
	}

	// Function interface for AttrBoolean

	public boolean addreplace( AttrBoolean              key,
	                           Boolean        bNewValue
	                         )
	{
		if( null == key )
			throw new NullPointerException( "AttrBoolean (key) is null" );

		// Read before writing, so the caller gets the prior effective value; with no entry and a
		// default of false, putting true returns false.
		boolean bRetValue = this.getValue( key );

		if( null == bNewValue )
		{
			if( this.map.containsKey( key ) )
				this.map.remove( key );

							return bRetValue;
		}

		this.map.put( key, bNewValue );

		return bRetValue;
	}
	public boolean getValue( AttrBoolean key2BeFound )
	{
		if( null == key2BeFound )
			throw new NullPointerException( "AttrBoolean (key2BeFound) is null" );

				java.lang.Object       o = this.map.get( key2BeFound );

		// A stored object that is not a Boolean yields the key's default instead of failing on the
		// cast.
		if( null != o && o instanceof java.lang.Boolean )
			return ( ( java.lang.Boolean ) o ).booleanValue(  );
		else
			return key2BeFound.getDefaultValue();
	}

	// Function interface for AttrInt

	public int addreplace( AttrInt                   key,
	                              Integer dNewValue
	                            )
	{
		if( null == key )
			throw new NullPointerException( "AttrInt (key) is null" );

		// Same read-then-write order as the Boolean overload; the result is the old Integer or the
		// key's default.
		int dRetValue = this.getValue( key );

		if( null == dNewValue )
		{
			if( this.map.containsKey( key ) )
				this.map.remove( key );

							return dRetValue;
		}

		this.map.put( key, dNewValue );

		return dRetValue;
	}

	public int getValue( AttrInt key2BeFound )
	{
		if( null == key2BeFound )
			throw new NullPointerException( "AttrInt (key2BeFound) is null" );

		final Object o = this.map.get( key2BeFound );

		// A non-Integer object under this key falls back to the default.
		if( null != o && o instanceof java.lang.Integer )
			return ( ( java.lang.Integer ) o ).intValue(  );
		else
			return key2BeFound.getDefaultValue();
	}

	// Function interface for AttrString

	public String addreplace( AttrString                 key,
	                                  String        strNewValue
	                                )
	{
		if( null == key )
			throw new NullPointerException( "AttrString (key) is null" );

		String strRetValue = this.getValue( key );

		if( null == strNewValue )
		{
			if( this.map.containsKey( key ) )
				this.map.remove( key );

			return strRetValue;
		}

		this.map.put( key, strNewValue );

		return strRetValue;
	}

	public String getValue( AttrString key2BeFound )
	{
		if( null == key2BeFound )
			throw new NullPointerException( "AttrString (key2BeFound) is null" );

		final Object o = this.map.get( key2BeFound );

		// A non-String object under this key falls back to the default.
		if( null != o && o instanceof String )
			return ( ( String ) o );
		else
			return key2BeFound.getDefaultValue();
	}

	@Override
	public String toString()
	{
		String strRetVal = "{\n";
		String strValue = "";

		int                           i = 0;

		final Set    aSet = this.map.keySet();
		final Iterator it   = aSet.iterator();

		while( it.hasNext() )
		{
			// Entries are joined by a newline, with none before the first one.
			if( 0 != i )
				strRetVal = strRetVal + "\n";

			Object o = it.next();

			// strValue is set by whichever type checks match, and the later checks overwrite the
			// earlier ones.
			if( o instanceof AttrBoolean )
				strValue = "" + this.getValue( ( AttrBoolean ) o );

			// Int values are quoted, so an AttrInt holding 5 prints as " key='5'", where key is
			// the key's toString.
			if( o instanceof AttrInt )
				strValue = "'" + this.getValue( ( AttrInt ) o ) + "'";

			if( o instanceof AttrString )
				strValue = this.getValue( ( AttrString ) o ) + "";

			strRetVal += " " + o + "=" + strValue;

			i++;
		}

		return strRetVal + "\n}";
	}
}
