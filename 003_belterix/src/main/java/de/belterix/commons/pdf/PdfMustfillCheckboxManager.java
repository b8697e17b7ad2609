package de.belterix.commons.pdf;

import de.belterix.commons.core.Logger;

/**
 * The PdfMustfillCheckboxManager class provides several javascript handler methods
 * to support MustFillingIndicator functionality by working with check-boxes.
 * 
 * A must-fill checkbox gets a red border as long as neither it nor any other
 * checkbox of its exclusive group is checked, and it is neither read-only nor hidden.<br>
 * Otherwise its border color is reset to its initial color.
 */
public class PdfMustfillCheckboxManager
{
	
	/**
	 * Logger shared by all instances; nothing in this class writes to it.
	 */
	static Logger logger = Logger.getLogger(PdfMustfillCheckboxManager.class.getName());
		
	
	/**
	 * May be null. Every method treats null as "no checkboxes" and returns 0, an empty array or an
	 * empty string.
	 */
	private PdfJavascriptCheckbox [] m_pTable = null;

	
	/**
	 * 
	 * @return - Number of checkbox-handlers calculated from the checkbox array.
	 */
	public int getNumCBHandlers()
	{
		int retVal = 0;
		if(null!=m_pTable) retVal=m_pTable.length;
		return retVal;
	}
	

	/**
	 * 
	 * @param _pTable - the array that contains all checkboxes of the document.
	 * 
	 */
	public PdfMustfillCheckboxManager(PdfJavascriptCheckbox[] _pTable) 
	{
		this.m_pTable=_pTable;
	}

	
	/**
	 * Return a String-array containing all checkbox-names that have the same groupIndex.
	 * These are the checkboxes of an exclusive-checkbox-group.
	 * @param exclusiveGroupId The group-Id for which all member-names have to be detected.
	 * @return - a String-array, that contains all member-names of the group.
	 */
	private String [] detectExclGroupDependencies(int exclusiveGroupId)
	{
		// Counts matches first, then fills, so the array has exactly one slot per member. Members
		// keep table order, and the checkbox itself is among them.
		String [] retVal = new String[0];
		if(null!=m_pTable)
		{
			int numMembers = 0;
			for(int i=0; i<m_pTable.length; i++)
			{
				if(exclusiveGroupId == m_pTable[i].exclusiveGroupId) numMembers++;
			}
			
			retVal = new String[numMembers];
			numMembers = 0;
			
			for(int i=0; i<m_pTable.length; i++)
			{
				if(exclusiveGroupId == m_pTable[i].exclusiveGroupId)
				{
					retVal[numMembers++] = m_pTable[i].name;
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * Creates a formatted string of form-object-names that are initializers of an array, eg: array=new Array("name1","name2","name3");
	 * <br>If the checkbox is not a member of an exclusive group, the returnstring has only the checkboxname itself.
	 * <br> SAMPLES: <br>
	 * name="foo",exclusiveGroupId=0 -&gt; returnString="foo" <br>
	 * name="foo",exclusiveGroupId=2 -&gt; returnString="foo","foo","bar2","meyer2"
	 * @param name The name of the checkbox.
	 * @param exclusiveGroupId The groupIndex or zero, if it isn't a member of an exclusive-group.
	 * @return  - String, that contains the name followed by all member names, that have the same exclusiveGroupId, or
	 * only the member itself, if it isn't member of an exclusive group.
	 */	
	private String getInitializersList(String name , int exclusiveGroupId)
	{
		// The checkbox's own name must come first. SYS_CB_HDL_STATE checks argument 0 for
		// must-fill, checked, read-only and hidden, and the rest only for "Yes". For example, name
		// "a" in group 2 with members "a","b" gives "a","a","b". The repeated own name is tested
		// again for "Yes", which gives the same answer.
		String strRetVal = "\""+name+"\"";
		// Group id 0 means no exclusive group, so only the name itself is passed.
		if(0!=exclusiveGroupId)
		{
			String [] groupDependencies = detectExclGroupDependencies(exclusiveGroupId);
			for(int i=0; i<groupDependencies.length; i++)
			{
				strRetVal+=",\""+groupDependencies[i]+"\"";
			}		
		}		
		return strRetVal;
	}
	
	
	
	/**
	 * This method adds the handler method for every checkbox-object of the table.
	 * @param pdf The PdfDocument-Object where the javascript-sourcecode has to be added.
	 */
	public void addDocScriptObjects(PdfDocument pdf)
	{
		if(null!=m_pTable)
		{
			// Registers one generated JavaScript function per checkbox, keyed by its handler name.
			for(int i=0; i<m_pTable.length; i++)
			{
				String handlername = getHandlerName(m_pTable[i].name);
				pdf.catalog.addDocScriptObject(handlername,getExclusiveCheckboxGroupHandler_SourceCode(handlername, m_pTable[i].name,
						  getInitializersList(m_pTable[i].name , m_pTable[i].exclusiveGroupId) ));
			}
		}
	}
	
	
	/**
	 * Returns an instance of String-array containing the formattd handler-names of the
	 * corresponding form-object-names ("SYS_CB_HDL_xx", where "xx" is the name of the checkbox).
	 * @param CB_Names zero or more Checkboxname-strings
	 * @return - String array, including the handler function names.
	 */
	public String[] getAllHandlers(String[] CB_Names)
	{
		// CB_Names must not be null. The result keeps input order.
		String [] retVal = new String[CB_Names.length];
		for(int i = 0; i < CB_Names.length; i++)
		{
			retVal[i]= getHandlerName(CB_Names[i]);
		}
		
		return retVal;
	}

	/**
	 * Returns an instance of String-array that contains all formatted (compatible with
	 * valid javascript function-names) handler-names.
	 * @return - The String Array containing the handler-function-names.
	 */
	public String[] getAllHandlers()
	{
		String [] retVal = new String[0];
		if(null!=m_pTable)
		{
			retVal = new String[m_pTable.length];
			for(int i=0; i<m_pTable.length; i++)
			{
				retVal[i]= getHandlerName(m_pTable[i].name);
			}		
		}
		
		return retVal;
	}
	
	/**
	 * Creates a formatted string of all must-fill checkbox names. The string builded up my this method
	 * is usable as initializers of an array, eg: array=new Array("cb1","cb2","cb3");
	 * 
	 * @return - A string of the kind    param1 , param2 , ... , paramn
	 *  
	 */
	private String getMufiInitializersList()
	{
		// With no must-fill checkbox this stays "", so "new Array()" is empty and SYS_IS_MUFI_CB
		// always returns false.
		String strRetVal="";
		if(null!=m_pTable)
		{			
			boolean bFirstElement=true;
			
			for(int i=0; i<m_pTable.length; i++)
			{
				if(true==m_pTable[i].bMustfill)
				{
					if(false==bFirstElement) strRetVal+=",";
					strRetVal+="\""+m_pTable[i].name+"\"";
					bFirstElement=false;
				}
			}
		}	
		return strRetVal;
	}
	
	/**
	 * Returns the formatted name for one handler method belonging to the
	 * form-object cdName.
	 * @param  cdName - The form-name the handler-name has to be formatted for.
	 * @return - The formatted handler-name.
	 */
		
	private String getHandlerName(String cdName)
	{
		// The prefix is applied before the engine makes the name JavaScript-compatible, so callers
		// must always go through this method to match registered names.
		return PdfJavascriptEngine.getCompatibleJavaScriptFunctionName("SYS_CB_HDL_"+cdName);
	}
	
	
	
	/**
	 * @param handlername - The full name of the update-checkbox-state handler-method.
	 * @param name - The name of the checkbox whose color is updated.
	 * @param strObjNameInitList - The SourceCode for the object-initialization must already been
	 * generated.
	 * @return - String containing the javascript-sourceCode-Function of the update-state handler.
	 */
	
	private String getExclusiveCheckboxGroupHandler_SourceCode(String handlername, String name,String strObjNameInitList)
	{
		// Generated handler: returns whether a red border is needed, and only applies the colour
		// when called with changecolor true.
		String strRetVal = "function "+handlername+"(changecolor)\n";
		
		strRetVal+="{   var retval=SYS_CB_HDL_STATE("+strObjNameInitList+");\n";
		strRetVal+="    if(true==changecolor)\n";
		strRetVal+="    {   SYS_CB_HDL_CLR(\""+name+"\",retval);\n";
		strRetVal+="    }\n";
		strRetVal+="    return retval;\n";
		strRetVal+="}\n";
		
		return strRetVal;
	}
	
	
	/**
	 * Gets the SourceCode for the SYS_CB_HDL_CLR method.
	 * @return - String containing the javascript-sourcecodefunction of the must-fill-indicator SYS_CB_HDL_CLR method.
	 */
	public  String getMUFI_CB_CLR_HANDLER_SourceCode()
	{
		// Red while a must-fill border is needed, otherwise the colour from the document-level
		// getBorderColor function. Returns its input so callers can chain the result.
		String strRetVal = "function SYS_CB_HDL_CLR(name,bNeedsColouredMustFillBorder)\n";
		strRetVal+="{\n";
		strRetVal+="    if(bNeedsColouredMustFillBorder)\n";
		strRetVal+="    {    getField(name).strokeColor=color.red;\n";
		strRetVal+="        }\n";
		strRetVal+="        else\n";
		strRetVal+="    \t{    getField(name).strokeColor=getBorderColor(name);\n";
		strRetVal+="        }\n";
		strRetVal+="    return bNeedsColouredMustFillBorder;\n";		
		strRetVal+="}\n";
		return strRetVal;
	}
	
	
	/**
	 * SourceCode for javascript function, that is checking if the specified
	 * name is one of the mustfill-checkboxes.
	 * @return - String containing the SourceCode
	 */
	
	public  String getSYS_IS_MUFI_CB_SourceCode()
	{
		// The must-fill names are fixed into the script when this source is built, so it must be
		// generated after the checkbox table is complete.
		String strRetVal="function SYS_IS_MUFI_CB(cbname)\n";
		strRetVal+="{   var all_mufi_cb= new Array("+getMufiInitializersList()+");\n";
		strRetVal+="\tfor(var i=0;i<all_mufi_cb.length;i++)\n";
		strRetVal+="\t{\tif(cbname==all_mufi_cb[i]) return true;\n";
		strRetVal+="\t}\n";
		strRetVal+="\treturn false;\n";
		strRetVal+="}\n";
		return strRetVal;
	}
	
	/**
	 * Source of SYS_CB_HDL_STATE(name, groupMembers...). Returns true only for an unchecked,
	 * writable, visible must-fill checkbox whose other arguments are all unchecked. "Yes" is the
	 * checked value tested.
	 */
	public  String getMUFI_CB_STATE_HANDLER_SourceCode()
	{
		String strRetVal = "function SYS_CB_HDL_STATE()\n";
		strRetVal+="{\n";
		strRetVal+="    if(false==SYS_IS_MUFI_CB(SYS_CB_HDL_STATE.arguments[0])) return false;\n";
		strRetVal+="    var obj=getField(SYS_CB_HDL_STATE.arguments[0]);\n";
		strRetVal+="    if(\"Yes\"==obj.value) return false;\n";
		strRetVal+="    if(true==obj.readonly) return false;\n";
		strRetVal+="    if(display.hidden==obj.display) return false;\n";
		strRetVal+="    for(var i=1;i<SYS_CB_HDL_STATE.arguments.length;i++)\n";
		strRetVal+="    {   if(\"Yes\"==getField(SYS_CB_HDL_STATE.arguments[i]).value)\n";
		strRetVal+="    \t{   return false;\n";
		strRetVal+="        }\n";
		strRetVal+="    }\n";
		strRetVal+="    return true;\n";
		strRetVal+="}\n";
		return strRetVal;
	}	
}
