/*
 * Builds a text from the validator's parameter string, where quoted parts are copied as literals
 * and unquoted parts are comma lists of page tokens. Both process and transform ignore the passed
 * content and return what buildFormula builds, so setParams must have stored a parameter string
 * first.
 */
package de.belterix.jfp.validation;

import de.belterix.util.StringSplitter;
import de.belterix.util.StringUtils;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ContentModifier;
import de.belterix.jfp.validation.api.ParameterizedValidator;

class ConstructionFeeder extends BaseValidator implements ContentModifier, ParameterizedValidator
{
static de.belterix.util.DebugLog LOG = de.belterix.util.DebugLog.create(ConstructionFeeder.class.getName());

/**
 * Keeps the raw string in params. An empty string is still stored but reported as false.
 */
@Override
public boolean setParams(String _params)
{

 super.setParams(_params);
 params = _params;	
 if(_params.length()<=0)
 return false;	
 return true; 
}

@Override
public String process(String cont, ObjectGenobj source_obj)
{ 
 String strRetVal = buildFormula(source_obj);
 LOG.info("contentFeeder leads to:"+strRetVal);
 return strRetVal; 
}

@Override
public String transform(String cont, ObjectGenobj obj)
{
 String strRetVal = buildFormula(obj);
 LOG.info("construction leads to:"+strRetVal); 
 return strRetVal; 
}

private String buildFormula(ObjectGenobj obj)
{
	try 
	{
	 if(params.length()<=0)
	 return "";	
	 boolean isLiteralFirst = false;
	
	 // A leading quote makes segment 0 the empty text before it, so counting starts at 1. Literals
	 // sit on odd segments either way.
	 if(params.startsWith("\""))
	 isLiteralFirst = true;
	
	 String unMaskiertesHochkomma = "\\\"";
	 String maskiertesHochkomma = "--maskiertesHochkomma--";
	
	 // Escaped quotes are hidden behind a marker so that the split on '"' does not cut a literal
	 // apart.
	 String strIntermediate = StringUtils.replaceAll(params,unMaskiertesHochkomma,maskiertesHochkomma);
	
	 int LiteralsRestclass = 1;	
	
	 String strResult = "";
	 String strParam;
	
	 int count = isLiteralFirst ? 1 : 0;	
	 while(null !=(strParam = StringSplitter.getSegment(strIntermediate,count,"\"")))
	 {
	  if(LiteralsRestclass==(count%2))
	  {
	   //Es soll sich um einen Literal handeln
		strParam = StringUtils.replaceAll(strParam,maskiertesHochkomma,"\"");
	   // Turns the two characters backslash and n into a real line break.
	   strParam = StringUtils.replaceAll(strParam,"\\n","\n");					
	   if(strParam.length()>0)
		strResult += strParam;
	  }
	  else
	  {
		//Es soll sich um eine Parameterangabe handeln
		String strSubParam;
		int subcount = 0;
		while(null !=(strSubParam = StringSplitter.getSegment(strParam,subcount,",")))
		{
		 if(strSubParam.length()>0)
		 {
		  // Pages count from zero, so an object on page 0 yields "1". A name that finds no object
		  // adds nothing.
		  if(strSubParam.equalsIgnoreCase("CP"))
		  strResult += (obj.getXmlPage()+1) + "";
		  else if (strSubParam.equalsIgnoreCase("MP"))
		  strResult += obj.getForm().getPageSigma(1);
		  else
		  //der field Case: Zugriff aufs Feld
		  {			 
		   ObjectGenobj myobj=  obj.getForm().findObjectByName(strSubParam);
		   if(myobj!=null)
		   {
			int targetPageIdx = myobj.getXmlPage()+1;
			strResult += targetPageIdx + "";
		   }
		  }
		 }
		 subcount++;
		}
	  }
	   count++;	  
	  }
	  return strResult;
	 }
	 catch (RuntimeException ex)
	 {
	  LOG.logException(ex);
	 }
 // After a runtime failure the unparsed parameter string is returned.
 return params; 
}
}
