package de.belterix.pdf;

import de.belterix.util.DebugLog;

/**
 * 
 * Generates the internal JS functions that handle
 * the must fill state of check boxes.
 * 
 * mufi ....  mandatory/must_fill
 * 
 * Internal function names have 'SYS_' prefix!
 * 
 * SYS_CB_HDL_CLR(field,<value of mandatory check>)
 * SYS_IS_MUFI_CB(cb_name)
 * SYS_CB_HDL_STATE(cbname,cb_list[])
 * SYS_CB_HDL_<fieldname>(changecolor) => [true/false]
 */
public class ScriptBuilder
{
	static DebugLog LOG = DebugLog.create(ScriptBuilder.class.getName());
	private FieldDescriptor[] fields=null;
	
	public int count()
	{
			int retVal=0;
			
			if(null!=fields)
			{
				retVal=fields.length;
			}
			
			return retVal;				
	}
		
  public ScriptBuilder(FieldDescriptor[] _pTable)
  {
  	fields=_pTable;
  } 
  
  /**
   * @param exclusiveGroupId
   * @return names of all fields in the given exclusive group
   */
  private String[] groupMembers(int exclusiveGroupId)
	{
  	String[] retVal=new String[0];
  	
  	if(null!=fields) 
  	{
  		int numMembers=0;
			for(int i=0;i<fields.length;i++)
			{
				if(exclusiveGroupId==fields[i].exclusiveGroup)
				{
					numMembers++;
				}
			}
			retVal=new String[numMembers];

			
			numMembers=0;			
			for(int i=0;i<fields.length;i++)
			{
				if(exclusiveGroupId==fields[i].exclusiveGroup)
				{
					retVal[numMembers++]=fields[i].name;
				}
			}
  	}  	
  	
  	return retVal;
	}
  
  /**
   * Calculates the argument source code line
   * @param name
   * @param exclusiveGroupId
   * @return
   */
  private String jsNameList(String name,int exclusiveGroupId)
  {
  	String strRetVal=jsQuote(name);
  	if(0!=exclusiveGroupId)
  	{
  		String[] groupDependencies=groupMembers(exclusiveGroupId);
					
			for(int i=0;i<groupDependencies.length;i++)
			{
				strRetVal+=","+jsQuote(groupDependencies[i]);
			}
  	}
  	
  	return strRetVal;
  }
  
  public void install(PdfDocument pdf)
  {
  	if(null!=fields)
  	{				
			//install the script
			for(int i=0;i<fields.length;i++)
			{
				String handlerName= handlerName(fields[i].name);	
				pdf.catalog.addScript(	handlerName,
								stateHandlerSource(
										handlerName,
										fields[i].name,
										jsNameList(fields[i].name,fields[i].exclusiveGroup)
								)
				);
			}
  	}
  }
  
  /**
   * @param CB_Names
   * @return the handler function names for the given field names
   */
	public String[] quoteNames(String[] CB_Names)
	{
		String[] retVal=new String[CB_Names.length];
		for(int i=0;i<CB_Names.length;i++)
		{
			retVal[i]=handlerName(CB_Names[i]);
		}
		
		return retVal;
	}
	
	/**
	 * @return the handler function names of all fields
	 */
	public String[] allNames()
	{
		String[] retVal=new String[0];

		if(null!=fields)
		{
			retVal=new String[fields.length];			
			for(int i=0;i<fields.length;i++)
			{	
				retVal[i]=handlerName(fields[i].name);
			}
		}
		return retVal;
	}
	
	/**
	 * 
	 * @return list of mandatory field names
	 */
	private String mustFillNames()
	{
		String strRetVal="";
		
		if(null!=fields)
		{
			boolean bFirstElement=true;
	  	for(int i=0;i<fields.length;i++)
			{
				if(fields[i].mustFill)
				{
					if(false==bFirstElement)
					{
	  				strRetVal+=",";
					}
	  			strRetVal+=jsQuote(fields[i].name);
	  			bFirstElement=false;
				}
			}			
	  	}//if not NULL
		
		return strRetVal;
	}
	
	/**
	 * convert a field name into a JavaScript function name,
	 * like SYS_CB_HDL_XXX
	 * 
	 * @param cdName
	 * @return
	 */
	private String handlerName(String cdName)
	{
		return PdfFormScripts.dotsToUnderscores("SYS_CB_HDL_"+cdName);
	}
	
  /**
   * @param s
   * @return the given text as a double quoted JavaScript string literal
   */
  private static String jsQuote(String s)
  {
  	StringBuilder sb=new StringBuilder("\"");
  	for(int i=0;i<s.length();i++)
  	{
  		char c=s.charAt(i);
  		switch(c)
  		{
  			case '\\': sb.append("\\\\"); break;
  			case '"': sb.append("\\\""); break;
  			case '\'': sb.append("\\'"); break;
  			case '\n': sb.append("\\n"); break;
  			case '\r': sb.append("\\r"); break;
  			default:
  				if(c<0x20 || c=='\u2028' || c=='\u2029')
  					sb.append(String.format("\\u%04x",(int)c));
  				else
  					sb.append(c);
  		}
  	}
  	sb.append('"');
  	return sb.toString();
  }

  private String stateHandlerSource(String handlerName,String name,String strObjNameInitList)
  {  
  	String strRetVal="function "+handlerName+"(changecolor)\n";
  	
  	strRetVal+="{   var retval=SYS_CB_HDL_STATE("+strObjNameInitList+");\n";
  	strRetVal+="    if(true==changecolor)\n";
		strRetVal+="    {   SYS_CB_HDL_CLR("+jsQuote(name)+",retval);\n";
		strRetVal+="    }\n";
		strRetVal+="    return retval;\n";
  	strRetVal+="}\n";
  	
		return strRetVal;
  }
  
  /**
   * Sets the border red while a mandatory check box still needs
   * to be checked, else restores the border color.
   * @return
   */
 public String colorHandlerSource()
 {	
  	String strRetVal="function SYS_CB_HDL_CLR(name,bNeedsColouredMustFillBorder)\n";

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
   * 
   * check if the argument field is a must fill field
   * @return
   */
	public String mufiSource()
	{
		String strRetVal="function SYS_IS_MUFI_CB(cbname)\n";
	
		//write down 'must fill' check box group
		strRetVal+="{   var all_mufi_cb= new Array("+mustFillNames()+");\n";
		
		//check for right name
		strRetVal+="\tfor(var i=0;i<all_mufi_cb.length;i++)\n";
		strRetVal+="\t{\tif(cbname==all_mufi_cb[i]) return true;\n";
		strRetVal+="\t}\n";
		
		//is no mustfill check box
		strRetVal+="\treturn false;\n";
		strRetVal+="}\n";
		
		return strRetVal;
	}
	
	public String stateFunctionSource()
	{
  	String strRetVal="function SYS_CB_HDL_STATE()\n";

  	strRetVal+="{\n";
  	/*.. check if base field must be checked, first argument*/
  	strRetVal+="    if(false==SYS_IS_MUFI_CB(SYS_CB_HDL_STATE.arguments[0])) return false;\n";

  	
  	/*.. the base field itself */
  	strRetVal+="    var obj=getField(SYS_CB_HDL_STATE.arguments[0]);\n";
  	
  	/*.. is the field already set?*/
  	strRetVal+="    if(\"Yes\"==obj.value) return false;\n";
  	
  	
  	/*.. is the field readonly or hidden?*/
  	strRetVal+="    if(true==obj.readonly) return false;\n";
  	strRetVal+="    if(display.hidden==obj.display) return false;\n";
  	
  	
  	/*.. start at 1: the other group members, *not* the field itself*/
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
