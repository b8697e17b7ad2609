/*
 * Builds JavaScript for checkboxes that depend on each other. InitCBStructs reads all sibling
 * checkbox elements into a table. GetCBJavaScript starts from one checkbox and follows shared
 * exclusive groups and copy-value groups, appending variable declarations and assignments to a
 * result object. The visitState flags make each checkbox take part only once per walk, so
 * ResetAllOrderedFlags has to run before building the script for another starting checkbox.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.XmlCursor;

public class PdfJavascriptCheckboxManager
{
	private static Logger logger=Logger.getLogger(PdfJavascriptCheckboxManager.class.getName()); 
			
	public PdfJavascriptCheckboxManager()
	{
		m_pTable=null;
	}
	
	public PdfJavascriptCheckbox[] getCheckboxArray() 
	{
		return m_pTable;
	}
	
	private PdfJavascriptCheckbox[] m_pTable=null;
	
	public void ResetAllOrderedFlags() 
	{
		if(null!=m_pTable)
		{
			for(int i=0;i<m_pTable.length;i++)
			{
				m_pTable[i].visitState=0;
			}
		}
	}

	/**
	 * The elements are walked twice through copies of the cursor: once to count them for the array
	 * size, then again to fill the array.
	 */
	public void InitCBStructs(XmlCursor checkbox_cursor) 
	{
		m_pTable=null;
		// An invalid cursor leaves the table null, and GetCBJavaScript then logs an error and
		// returns null.
		if(false==checkbox_cursor.isValid()) { return; }
		
		XmlCursor c=checkbox_cursor.copy();
		int count=0;
		while(c.isValid()) 
		{
			count++;
			c.nextEqual();
		}		
		if(count>=0)
		{								
			m_pTable=new PdfJavascriptCheckbox[count];
			c=checkbox_cursor.copy();
			int idxCB=0;
			PdfJavascriptCheckbox aCB=null;
			while(c.isValid()) 
			{
				aCB=new PdfJavascriptCheckbox();
				aCB.read(c);
				m_pTable[idxCB]=aCB;
				idxCB++;
				c.nextEqual();
			}			
		}
	}

	/**
	 * Returns the updated aScriptRetVal, or null after logging if input is missing, the start name
	 * is not in the table or an exception occurs. Example: with A, B and C in exclusive group 2,
	 * starting from A, it declares F1 and F2 and sets each to Off when F0 is Yes. It marks them
	 * -1, declares F0 and sets A to 1. It then recurses into B and C, which find no unvisited
	 * partners.
	 */
	public PdfJavascriptCheckboxRetVal GetCBJavaScript(PdfJavascriptCheckbox aCB_ENTRY_STRUCT,PdfJavascriptCheckboxRetVal aScriptRetVal)
	{
		if(null==aScriptRetVal||null==m_pTable||0==m_pTable.length)
		{
			logger.error("Entry failure");
			return null;
		}
		
		try
		{
			int i=0;
			int idxCurrField=-1;
			
			// If a name appears more than once, the last matching index is used.
			for(i=0;i<m_pTable.length;i++) { if(aCB_ENTRY_STRUCT.name.equals(m_pTable[i].name)) { idxCurrField=i; } }
			
			if(-1==idxCurrField) { logger.error("Field (self) not found"); return null; }
	
			boolean bHit=false;
	
			if(0!=aCB_ENTRY_STRUCT.exclusiveGroupId)
			{
				for(i=0;i<m_pTable.length;i++)
				{
					// Only unvisited entries are taken, which stops the walk from cycling through
					// checkboxes that share groups.
					if(i!=idxCurrField && 0==m_pTable[i].visitState)
					{
						if(0!=aCB_ENTRY_STRUCT.exclusiveGroupId&&m_pTable[i].exclusiveGroupId==aCB_ENTRY_STRUCT.exclusiveGroupId) 
						{
							aScriptRetVal.pszDecl+="var F"+i+"=getField(\""+m_pTable[i].name+"\");";
							aScriptRetVal.pszAssign+="if(\"Yes\"==F"+idxCurrField+".value){F"+i+".value=\"Off\";};";
							m_pTable[i].visitState=-1;
							aScriptRetVal.listWithDependentCheckboxes.put(m_pTable[i].name,m_pTable[i].name);
							bHit=true;
						}
					}
				}
			}
	
			if(0!=aCB_ENTRY_STRUCT.copyvalueGroupId)
			{
				for(i=0;i<m_pTable.length;i++)
				{
					if(i!=idxCurrField && 0==m_pTable[i].visitState)
					{
						if(0!=aCB_ENTRY_STRUCT.copyvalueGroupId&&m_pTable[i].copyvalueGroupId==aCB_ENTRY_STRUCT.copyvalueGroupId) 
						{
							aScriptRetVal.pszDecl+="var F"+i+"=getField(\""+m_pTable[i].name+"\");";
							// Copy-value partners always take the current checkbox's value,
							// whereas the exclusive rule acts only when it is Yes.
							aScriptRetVal.pszAssign+="F"+i+".value=F"+idxCurrField+".value;";
							m_pTable[i].visitState=-1;
							aScriptRetVal.listWithDependentCheckboxes.put(m_pTable[i].name,m_pTable[i].name);
							bHit=true;
						}
					}
				}
			}
			
			if(true==bHit)
			{
				// In recursive calls this entry was already set to 1 by the caller, which also
				// declared its variable, so the declaration happens only for the starting
				// checkbox.
				if(0==aCB_ENTRY_STRUCT.visitState) 
				{ 
					aScriptRetVal.pszDecl+="var F"+idxCurrField+"=getField(\""+aCB_ENTRY_STRUCT.name+"\");"; 
					m_pTable[idxCurrField].visitState=1; 
					aScriptRetVal.listWithDependentCheckboxes.put(aCB_ENTRY_STRUCT.name,aCB_ENTRY_STRUCT.name);
				}
				// follow the dependencies of the newly marked checkboxes
				for(i=0;i<m_pTable.length;i++)
				{ 
					if(m_pTable[i].visitState<0) 
					{ 
						// Set to 1 before recursing, so the nested call does not queue this entry
						// again.
						m_pTable[i].visitState=1; 
						aScriptRetVal=GetCBJavaScript(m_pTable[i],aScriptRetVal); 
					} 
				}
			}
		}
		catch(Exception ex)
		{
			logger.error(ex); 
			return null; 
		}
		
		return aScriptRetVal;
	}
}
