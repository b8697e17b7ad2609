package de.belterix.jfp.validation;

import de.belterix.util.StringUtils;
import de.belterix.jfp.Definer;
import de.belterix.jfp.html.Form;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.message.NamedObjectMessage;

/**
 * Splits a comma-separated parameter expression into literals, identifiers and function calls,
 * then resolves each one and concatenates the results. The parse state lives in instance fields,
 * so one instance must not parse two inputs at the same time.
 */
public class ParamParser implements StringTransformer,VarImpFunction,GlobalVarResolver
{
static de.belterix.common.util.Logger LOG = de.belterix.common.util.Logger.create("JfpParamParser");

final int MODE_LITERAL = 1;
final int MODE_IDENTIFIER = 2;  

/**
 * The mask texts stand in for escapes while scanning, so an escaped comma, quote or parenthesis is
 * never read as syntax. If the input already contains a mask text, it is turned back into that
 * character.
 */
public static final String ESCAPED_COMMA = "\\,";    
public static final String MASK_COMMA = "--maskiertesKomma--";

final String ESCAPED_BACKSLASH = "\\\\";    
final String MASK_BACKSLASH = "--maskierterBackslash--";

final String ESCAPED_QUOTE = "\\\"";
final String MASK_QUOTE = "--maskiertesHochkomma--";

final String ESCAPED_PAREN = "\\)";
final String MASK_PAREN = "--maskierteKlammerzu--";

private int paramCount=0; //Number of params found in a given expression

FormActionDescriptor [] params = null; //array of absolute length paramcount that will be filled in the second pass

private int paramIndex = 0; //private index to be recreated every pass.

/**
 * With mode MODE_IDENTIFIER this fills params in order and returns false if more parameters appear
 * than there are slots. With any other mode it only counts into paramCount. The local Mode is 0
 * between parameters, MODE_LITERAL inside quotes, MODE_IDENTIFIER in a bare name and 3 inside a
 * function call. Both passes walk the text the same way, so their counts agree.
 */
private boolean scanParams(int mode, String strInput)
{
 boolean bSuccess = true;
 String strHelp ="";
 int Mode=0;
 int strlen = strInput.length();
	for(int i=0;i<strlen;i++)
	{
	 switch(Mode)
		{
		    case MODE_LITERAL:
							if('"' == strInput.charAt(i))
							{								
							 switch(mode)
							 {
							 case MODE_IDENTIFIER:
											 if(null != params && paramIndex < params.length)										 
											    {							    	 
												 // Literals are unmasked here and function calls are
												 // remasked. Identifiers are stored as scanned.
												 params[paramIndex++]= new FormActionDescriptor(Mode, unmask(strHelp)); //injiziere das gefundene Ergebnis!
											    }
							 				else
											    return false;
							 break;
							 default: 
									 paramCount++;
									 break;
							}

							strHelp = "";	//fange von der anderen Seite wieder an
							Mode = 0;		
							}
							else
							{                            						 
							  strHelp += strInput.charAt(i);		 //Baue den Stringliteral-Konstruktor weiter auf							
							}
						break;
						
		    case MODE_IDENTIFIER: 
							if(',' == strInput.charAt(i))
							{								
							 switch(mode)
							 {
							 case MODE_IDENTIFIER:
									 				 if(null != params && paramIndex < params.length)										 									   	 
												     params[paramIndex++]= new FormActionDescriptor(Mode, strHelp); //injiziere das gefundene Ergebnis!		 										 								    
										 			 else
										 			 return false;
							 					 break;
							 default: 
									 				 paramCount++;
									 				 break;
							 }

							 strHelp = "";	//fange von der anderen Seite wieder an
							 Mode = 0;		
							}
							else
							{                            						 
							  strHelp += strInput.charAt(i);		 //Baue den Bezeichner-Konstruktor weiter auf							 
							}
						break;						

			// Mode 0 decides what kind the next parameter is. A comma seen here is skipped, so
			// "a,,b" gives two parameters, not three.
			default://kann sein: - literal oder ig funcall oder nix.L-e-e-e-r
					    boolean bTypeUnknown = true;
						if(',' == strInput.charAt(i)) //brauchen wir das? -> ich denke nicht.
							break;
				       
						// Leading blanks are skipped. A quote as the first character makes a
						// literal, and the quote itself is not kept.
						for(int m=i; m< strlen && bTypeUnknown ;m++)
						{
							char zeichen =strInput.charAt(m);
		 					switch(zeichen)
		 					{
		 					case '"':	Mode = MODE_LITERAL;	//Literals werden dann und nur dann geparsed, wenn der 
											bTypeUnknown = false;	//erste Buchstabe ein '"' ist
											i = m;
		 							break;
		 						case ' ': break;		//das leerzeichen kann ignoriert werden
		 						default: //Gehe nun weiter in die Syntaxprüfung (Funktion oder nicht)		
		 								  // Looks ahead from the first non-blank character. A '('
		 								  // before any comma makes a function call, and a comma
		 								  // first makes an identifier.
		 								  i = m;
		 								  for(int k=m; k< strlen && bTypeUnknown ;k++)
		 								  {
				           							zeichen =strInput.charAt(k);
		 											switch(zeichen)
		 											{
		 											case '(': Mode = 3;
															  bTypeUnknown = false;
						              						  boolean bIsLiteral = false;
				 						  					  int numOffeneKlammern = 0;
				 											  // Counts nesting depth from the character after '('.
				 											  // Escaped ')' was masked earlier, so it does not
				 											  // close the call. If '(' is the last character, the
				 											  // depth stays 0 and no call is recorded.
				 											  if(k+1 < strlen)    //sicherstellen, daß man nicht über die Grenze läuft
				 											  {
				 											   k++;				     			
				 											   numOffeneKlammern=1;				     			 
				 											  }
				 											  
				 											  while(0!=numOffeneKlammern && k < strlen)
				 											  {
				 											  	char Ziffre = strInput.charAt(k);
				 											  	switch(Ziffre)
				 											  	{
				 											  	case '"': 	if(bIsLiteral) //umschaltung: oeffnendes" / schliessendes"
				 											  					bIsLiteral = false;
				 											  				else
				 											  					bIsLiteral = true;
				 											  				break;																
														case '(':	if(!bIsLiteral) numOffeneKlammern++;
														  			break;
				 											  	case ')':	if(!bIsLiteral && 0==--numOffeneKlammern)
																		{
														  				 switch(mode)
																		 {
																		 case MODE_IDENTIFIER:
																						 if(null != params && paramIndex < params.length)										 
																					    {							    	 
																						 // The call text runs from i, its first non-blank
																						 // character, through the matching ')'.
																						 String strFunccall = strInput.substring(i,k+1);
																						 params[paramIndex++]= new FormActionDescriptor(Mode, remask(strFunccall)); //hole den Ausdruck und injiziere es                    			 										 								    
																				    	}
																	 					else
																	 					return false;
																	 	 break;
																		 default: 
																				 paramCount++;
																				 break;
											 						     }
														  				strHelp = "";	//fange von der anderen Seite wieder an
														  				Mode = 0;
														  				// Together with the loop's own i++, this also steps
														  				// over the character after ')'. That is normally the
														  				// separating comma.
														  				i=k+1; //Hierdurch wird auf das folgende Zeichen geschaltet.'
																		}				 											  			
				 											  	}
															k++;
				 											  }
				 											break;
				 										 case ',': 	Mode = MODE_IDENTIFIER;
															bTypeUnknown = false;	
				 	   								    	break;
				 											default: break;
		 														
		 											}
		 								  }
		 								  // The end of input was reached with no '(' and no comma,
		 								  // so the rest is an identifier.
		 								  if(0==Mode && bTypeUnknown)  //alles andere führt zum Bezeichner-Parsing..
											{
				 						   						Mode = MODE_IDENTIFIER;
				 											    bTypeUnknown = false;
											}
		 						break;
		 					}
						} 
					// i stands on the first non-blank character, so the first character of an identifier
					// or call is added here.
					switch(Mode)
					{
					case MODE_IDENTIFIER:
					case 3: strHelp += strInput.charAt(i);break;
					default: break;
					}
				break;
		}
	}
	// An identifier that runs to the end of the input has no closing comma, so it is recorded
	// here. A literal with no closing quote is never counted.
	if(Mode==MODE_IDENTIFIER) //Auch abschlussgedanken..
	{
		switch(mode)
		{
		 case MODE_IDENTIFIER:
										 if(null != params && paramIndex < params.length)										 
										    {	
											 params[paramIndex++]= new FormActionDescriptor(Mode, strHelp); //injiziere das gefundene Ergebnis!		 										 								    
										    }
										else
										    return false;   
										break;						 					 					 				      
		 default:			
								 paramCount++;
								 break;
		 }

		 strHelp ="";	//fange von der anderen Seite wieder an
		 Mode = 0;																			    
	}		
	return bSuccess;
}

/**
 * Stops at the first inconsistency: a null array, a length other than paramCount, or a null slot
 * or text.
 */
void logParams()
{
 LOG.info("Num of Params found: "+ paramCount );
 
 if(null == params)
 {
  LOG.error("Param Array is null;");
  return;
 }
 
 if (params.length != paramCount)
 {
  LOG.error("Param len is wrong: params.length is: "+ params.length + " sigmaParams is: " + paramCount );
  return;  
 } 
 
 for(int i=0;i<paramCount;i++)
 {
  if(null == params[i])
	 {
	  LOG.error("Param slot #: "+i+" is null");
	  return;
	 } 
 if(null == params[i].text)
	 {
	  LOG.error("Stringobject in Param slot #: "+i+" is null");
	  return;
	 } 
 
 switch(params[i].code)
 {
 case MODE_LITERAL: 
			LOG.info("Slot "+i+" contains LITERAL: '"+params[i].text+"'");
			break;
 case MODE_IDENTIFIER: 
			LOG.info("Slot "+i+" contains IDENTIFIER: '"+params[i].text+"'");
			break;
 case 3: 
			LOG.info("Slot "+i+" contains FUNCCALL: '"+params[i].text+"'");
			break;				
 default: LOG.info("Slot "+i+" contains NEUTRAL-PARAM: '"+params[i].text+"'");
 			break;		
 }
 }	
}


/**
 * Expand Params String into Array of Params.
 */
public String expandParams(String _strInput, JfpGlobVarReadInterface theGlobVarPool, Form form)
{        
 // Masks escapes, counts parameters, sizes params exactly, fills it, then concatenates the
 // resolved values. A syntax failure returns an error text instead of a value.
 String strRetVal = _strInput;			
 LOG.info("parsing: "+_strInput);				 

 // Backslashes must be masked first. Otherwise, in \\" the second backslash would be taken as
 // escaping the quote.
 String strInput = StringUtils.replaceAll(_strInput,ESCAPED_BACKSLASH,MASK_BACKSLASH);
 strInput = StringUtils.replaceAll(strInput,ESCAPED_QUOTE,MASK_QUOTE);
 strInput = StringUtils.replaceAll(strInput,ESCAPED_PAREN,MASK_PAREN);
 
 // Tests the original text, so whitespace-only input comes back with only the masks applied.
 if(strRetVal.trim().length()<=0)
		return strInput;
 
  //unterscheidung in aktuelle und aufgelaufene parameter:
 paramCount = 0;
 paramIndex = 0;
 params = null;
 
 // This call only counts, because its mode is not MODE_IDENTIFIER.
 if(false == scanParams(MODE_LITERAL,strInput)) //Zuerst einmal einen Lauf machen, der alle Parameter nur einfach zählt!
 	return "Syntax-Fehler in: "+ strInput; 
 
 params = new FormActionDescriptor[paramCount];
 if(paramCount>0)
	if(false == scanParams(MODE_IDENTIFIER,strInput)) //Jetzt nochmal scannen und die Parameter eintragen
		return "Syntax-Fehler in: "+ strInput; 

	// Runs even when paramCount is 0, so input with no parameters yields "".
	strRetVal = "";
  
 logParams();       
 //Jetzt wird der anzuwendende ParameterTyp identifiziert und korrekt aufgeloest:
 for(int i =0;i< paramCount; i++)
 {
 // Only kinds 2 and 3 get special handling. Literals and any other kind go through resolveLiteral.
 if(null != params[i])
   switch(params[i].code)
 	{
	 case MODE_IDENTIFIER:
								strRetVal += resolveValue(params[i].text, theGlobVarPool, form);
								break;

     case 3: 
								strRetVal += parseFunction(params[i].text, theGlobVarPool, form);
								break;									
		 default: 		
					 			strRetVal += resolveLiteral(params[i].text);
					 			break;
 	}
 	else
	 	LOG.error("Fehler: PARAM_TYPE-Parameter is null");
 }
 
 return strRetVal;
}

/**
 * Turns masks back into plain characters. It also turns the two characters backslash-n into a
 * newline.
 */
protected String unmask(String strInput)
{
 String strRetVal = strInput;	
 strRetVal = StringUtils.replaceAll(strRetVal,MASK_QUOTE,"\"");
 strRetVal = StringUtils.replaceAll(strRetVal,MASK_PAREN,")");										
 strRetVal = StringUtils.replaceAll(strRetVal,MASK_BACKSLASH,"\\");										
 strRetVal = StringUtils.replaceAll(strRetVal,MASK_COMMA,",");					
 strRetVal = StringUtils.replaceAll(strRetVal,"\\n","\n");				
 return strRetVal;   
}

/**
 * Turns masks back into their escaped forms so a nested parser can scan the call text again.
 * Commas come back unescaped.
 */
protected String remask(String strInput)
{
 String strRetVal = strInput;	
 strRetVal = StringUtils.replaceAll(strRetVal,MASK_QUOTE,ESCAPED_QUOTE);
 strRetVal = StringUtils.replaceAll(strRetVal,MASK_PAREN,ESCAPED_PAREN);										
 strRetVal = StringUtils.replaceAll(strRetVal,MASK_BACKSLASH,ESCAPED_BACKSLASH);										
 strRetVal = StringUtils.replaceAll(strRetVal,MASK_COMMA,",");					
 return strRetVal;   
}

@Override
public String resolveLiteral(String _strInput)
{
 String strInput = new String(_strInput);
 String strResult = strInput;	
 if(strInput.length()>0)
 {
 strResult = strInput; 
 }
 LOG.info("LITERAL: '"+strResult+"'");
 return strResult;
}

/**
 * Name matching ignores case. An unknown SYS name returns the input unchanged. The property key
 * keeps its case: "sys.java_environment.user.home" gives the key "user.home".
 */
protected String resolveSysField(String _strInput)
{
 String strInput = new String(_strInput);	
 String strUpper = strInput.toUpperCase();
 String strResult = strInput;	
 if(strUpper.equalsIgnoreCase("SYS.DATUM"))
	{ 
	strResult = SystemDateValidator.currentDate();
	}
	if(strUpper.equalsIgnoreCase("SYS.JFPVERSION"))
	{ 
	strResult = Definer.getVersion();

	}
	if(strUpper.equalsIgnoreCase("SYS.JFPCONTAINERVERSION"))
	{ 
	strResult = Definer.getContainerVersion();

	}
	if(strUpper.startsWith("SYS.JAVA_ENVIRONMENT."))
	{ 
	strResult = de.belterix.support.DecimalFormatter.getProperty(strInput.substring("SYS.JAVA_ENVIRONMENT.".length(),strInput.length()));
	}
 LOG.info("returning value: '"+strResult+"' for SYSField: '"+_strInput+"'");          
 return strResult;
}

/**
 * A leading '$' selects a DocumentMessage lookup using the name without the '$'. Any other name
 * goes through a NamedObjectMessage. Either way, failure returns strDefault.
 */
protected String getFormField(String strFormFieldName, String strDefault, Form form)
{
 if( (null!=strFormFieldName) && (strFormFieldName.length()>0) && ('$' == strFormFieldName.charAt(0)))
 {
  DocumentMessage msg = new DocumentMessage(68, strFormFieldName.substring(1,strFormFieldName.length()) , strDefault, form);
  if(msg.message.success == false)
	   return strDefault;
  return msg.message.stringValue;
 }

 NamedObjectMessage msg = new NamedObjectMessage(strFormFieldName,6, 0 , form);
 if(msg.message.success == false)
	   return strDefault;
 return msg.message.stringValue; 	 
}

/**
 * The global pool takes priority. If there is no pool, or the name is missing from it, the form
 * field is read with "" as the default.
 */
protected String resolveVariable(String strVariableName,  JfpGlobVarReadInterface theGlobVarPool, Form form)
{ 
 //Auflösung der Variablen
 String strInput = new String(strVariableName);	
 String strResult = strInput;       
 if(null != theGlobVarPool)
 {
 if(theGlobVarPool.contains(strInput))
	 strResult = theGlobVarPool.getValue(strInput,"");
	else
	 strResult = getFormField(strInput,"",form);
 }
 else
 strResult = getFormField(strInput,"",form);
 LOG.info("returning value: '"+strResult+"' for: '"+strInput+"'");
 return strResult;     
}

@Override
public String resolveValue(String _strInput,  JfpGlobVarReadInterface theGlobVarPool, Form form)
{ 
 String strInput = new String(_strInput);
 String strUpper = new String(_strInput);	
 String strResult = strInput;
 
 // This prefix test is case-sensitive. A name like "SYSTEM" is routed here, comes back unchanged,
 // and is never looked up as a variable.
 if(strUpper.startsWith("SYS"))
 				strResult=resolveSysField(strInput);	
 else
 		strResult = resolveVariable(strInput,theGlobVarPool,form);  	

 return strResult;
}


@Override
public String resolve(String FUNC_NAME,FormActionDescriptor[] params, JfpGlobVarReadInterface theGlobVarPool, Form form)
{
 // Nothing is evaluated: the result is the name followed by " - not implemented".
 String strRetVal = FUNC_NAME +" - not implemented";
 LOG.error(strRetVal);
 return strRetVal;
}


/**
 * Splits "name(args)" at the first '(' and drops the last character as the closing parenthesis.
 * Arguments go to a fresh ParamParser so that this instance's params, which the caller is still
 * looping over, stay intact.
 */
protected String parseFunction(String _strInput,  JfpGlobVarReadInterface theGlobVarPool, Form form)
{
 //Normalisiere die Parameter
 String strInput = new String(_strInput);
 // Masks backslashes, quotes and parentheses again, because remask turned them back into escapes before storing
 // the call.
 strInput = StringUtils.replaceAll(_strInput,ESCAPED_BACKSLASH,MASK_BACKSLASH);
 strInput = StringUtils.replaceAll(strInput,"\\\"","--maskiertesHochkomma--");
 strInput = StringUtils.replaceAll(strInput,"\\)","--maskierteKlammerzu--");
 String strFuncnameRAW = strInput.substring(0,strInput.indexOf('('));
 strFuncnameRAW = strFuncnameRAW.trim();
 LOG.info("parseFunctionRAW input: "+_strInput );
 String strParams = strInput.substring(strInput.indexOf('(')+1, strInput.length()-1); //schneide die Klammern gleich ab
 LOG.info("parseFunctionRAW params: '" + strParams + "'");       
 
 String strResult = strParams;
 
 ParamParser parser = new ParamParser();
 // The returned string is ignored. Only paramCount and params of the nested parser are used.
 parser.expandParams(strParams,theGlobVarPool,form); //Zum Zählen der Parameter
 if(parser.paramCount>0) //Ausführen der Funktion nur, wenn es was zu tun gibt!
 {
  parser.params = new FormActionDescriptor[parser.paramCount];
  LOG.info("parseFunctionRAW counted: "+parser.paramCount+" params");
  parser.paramIndex = 0;														 	 // Muss zurückgesetzt werden!  
  parser.expandParams(strParams,theGlobVarPool,form); //Zum Aufbau des Param-Arrays
  strResult = resolve(strFuncnameRAW,parser.params,theGlobVarPool,form); 	// ... und als Folge rufe das Ergebnis auf
 }
 else
 strResult = resolve(strFuncnameRAW,new FormActionDescriptor[0],theGlobVarPool,form);
 
 return strResult;
}

}
