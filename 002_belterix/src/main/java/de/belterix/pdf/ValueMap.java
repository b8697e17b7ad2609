package de.belterix.pdf;

import java.util.HashMap;
import java.util.Map;

public class ValueMap
{
	private Map entries=new HashMap();

	public int size()
	{
		return entries.size();
	}
	
	public void clear()
	{
		entries=new HashMap();
	}

	/* Enter new element if it is NOT an empty value for that field... 
	*/	

	public boolean put(String key,String value)
	{
		if(0==value.trim().length())
		{
			/*
			*... and erase the old value for that field (empty value) 
			*/
			if(entries.containsKey(key)) entries.remove(key);
			return true;
		}
		
		entries.put(key, value);
		return true;
	}
	
	/**
	 * 
	 * check if some entry exists 
	 * @param key2BeFound
	 * @return true if the key exists within the map
	 */
	public boolean containsKey(String key2BeFound)
	{
		return (null!=entries.get(key2BeFound));
	}
	
	/*
	 *  - lookup stored field values
	 *  - return the default value if the field is not in the map
	*/		
	public String get(String key2BeFound,String strDefault)
	{			
		Object o=entries.get(key2BeFound);
		if(null!=o)
		{
			return (String)o;
		}
		
		return strDefault;
	}
};
