package de.belterix.jfp.validation;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.Definer;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpForm;

/**
 * Der JfpParamParser wird zum Parsen von JFP-Funktionen verwendet
 */

public class JfpParamParser implements JfpParamsParserInterfaceParseLiteral,
                                                                                              	JfpParamsParserInterfaceParseFieldname,
                                                                                                JfpParamsParserInterfaceParseFunction
{

	// ************************** static members ****************************
	static Logger logger = Logger.getLogger("JfpParamParser");

	// *********************** data members definitions ***********************
	final int COUNT_PARAMS = 1;
	/**
	 * The masked forms are placeholder texts that stand in for escaped characters, so that the
	 * scanner never sees an escaped quote or parenthesis as syntax.
	 */
	final int COLLECT_PARAMS = 2;
	public final static String unMaskiertesKomma = "\\,";
	public final static String maskiertesKomma = "--maskiertesKomma--";
	final String unMaskierterBackslash = "\\\\";
	final String maskierterBackslash = "--maskierterBackslash--";
	final String unMaskiertesHochkomma = "\\\"";
	final String maskiertesHochkomma = "--maskiertesHochkomma--";
	final String unMaskierteKlammerZu = "\\)";
	final String maskierteKlammerZu = "--maskierteKlammerzu--";
	
	/**
	 * sigmaParams is counted by the COUNT_PARAMS pass and gives the size of params. dCurrentParam
	 * is the next free slot for the COLLECT_PARAMS pass.
	 */
	private int sigmaParams = 0;
	PARAM_TYPE[] params = null;
	private int dCurrentParam = 0; //bitte, keine Kollisionen...
	

	// ************************ constructor definitions ************************
	/**
	 * Constructs a JfpParamParser
	 */
	public JfpParamParser()
	{
	}

	// **************** non-static member functions definitions ****************
	
		/**
		 * @param mode PassTrough Modus
		 * @param str2BeParsed zu parsender String
		 */		
		private boolean passTrough(int mode, String str2BeParsed)	{
			// This scan runs twice over the same string: once to count the parameters and once to
			// store them. Both passes must classify the parameters in the same way, or the array
			// size and the stored slots will not match. Mode 0 means between parameters, 1 a
			// literal, 2 an identifier and 3 a function call.
			boolean bSuccess = true;
			int Mode = 0;
			//Mode-Werte 1=Kollektiere Literalstring 2=Kollektiere ParamString, 3=Kollektiere Funccall
			String strHelp = "";

			int i=0;
			int k = 0;
			int z = 0;
			int strlen = str2BeParsed.length();

			for (i=0;i<strlen;i++) {
				switch (Mode) {
					case 0: 
					case 3: //Typ des Parameters bestimmen, auch wenn ein Funktionscall noch offen ist
						boolean bTypeUnknown = true;
						//wenn ich auf kein Komma bin beginnt der nun folgende Typ
						if (','==str2BeParsed.charAt(i)) {
							break;
						}
						// Leading blanks are skipped and a quote starts a literal. For any other
						// character the scan looks ahead, and whichever of '(' or ',' comes first
						// decides between a function call and an identifier.
						for(z=i;(z<strlen)&&(bTypeUnknown);z++) {
							switch (str2BeParsed.charAt(z)) {
								//White-Space überspringen
								case ' ':	
									break;
								//Hochkomma = Anfang eines Literalstrings
								case '\"':
										Mode = 1;
										i = z;
										bTypeUnknown = false;
										break;
								default:
									i = z;
									for(k=z;(k<strlen)&&(bTypeUnknown);k++) {
										switch (str2BeParsed.charAt(k)) {
											//Klammer auf = Anfang eines Funktionscalls
											case '(' :	
											 	Mode = 3;
												bTypeUnknown = false;
												boolean bIsLiteral = false;
												int numOffeneKlammern = 0;
												//das nächste Zeichen ist die erste zu durchforstende Klammer
												if (k+1 < strlen) {
													numOffeneKlammern = 1;
													k++; 
												}
												for (;(0 != numOffeneKlammern)&&(k<strlen); k++)
												{
													switch (str2BeParsed.charAt(k))
													{
														//diese Klammer ist Teil eines Literalstrings
														case '\"' :	if (bIsLiteral)
																bIsLiteral = false;
															else
																bIsLiteral = true;
															break;
														//zähle die Klammer, da Funccall verschachtelte Funccalls(str) enthalten kann
														case '(' : if (!bIsLiteral) numOffeneKlammern++;
															break;
														//berücksichtige Klammer, falls nicht Teil eines Literalstringparameters
														case ')' : if (!bIsLiteral) numOffeneKlammern--;
															if (!bIsLiteral && 0 == numOffeneKlammern) //Braces null, speichern und int retten
															{
																switch (mode) {						
																	case COLLECT_PARAMS	:
																		//ist das Array am Ende überhaupt abgespeichert worden?
																		if (params==null)
																			return false;
																		else if (dCurrentParam >= params.length)
																			return false;
																		// The substring runs from the first character of the
																		// parameter up to and including the closing ')'. For
																		// example, with "f(a),b", i=0 and k=3 give "f(a)".
																		String strFunccall = str2BeParsed.substring(i,k+1); //Null-Return + addieren von +1 ins substring
																		params[dCurrentParam++] = new PARAM_TYPE(Mode,getFunctionCallString(strFunccall));
																		break;
																	case COUNT_PARAMS	:
																		sigmaParams++;
																		break;
																}
																strHelp = "";
																Mode = 0;
																// The outer loop's i++ then also steps over the
																// character right after ')', which is normally the
																// separating comma.
																i = k + 1; //springe ans Ende des Parameters
															}
															break;
													}
												}
											
												break;
											// bei Komma ist ein Bezeichner-Parameter zu Ende
											case ',' : 
												Mode = 2;
												bTypeUnknown = false;
												break;
										}
									}
									// If neither '(' nor ',' follows, the rest of the string is
									// one identifier.
									if ((0==Mode)&&(bTypeUnknown))
									{
										Mode = 2;
										bTypeUnknown = false;
									}
									break;
							}
						}
						//beim Bezeichner oder Funktionscall gehört das aktuelle Zeichen schon dazu
						if ((2==Mode)||(3==Mode))
							strHelp = strHelp + str2BeParsed.charAt(i);
						break;
					// Escaped quotes were already replaced by a placeholder, so only an unescaped
					// quote can end the literal.
					case 1:	 // ich bin noch im Literalstring
						switch(str2BeParsed.charAt(i)) {
							case '"' : //Ein Hochkomma ist Parameterende eines Literaltextes
								switch (mode) {						
									case COLLECT_PARAMS	:
									//ist das Array am Ende überhaupt abgespeichert worden?
										if (params==null)
											return false;
										else if (dCurrentParam >= params.length)
											return false;
										params[dCurrentParam++] = new PARAM_TYPE(Mode,getLiteralString(strHelp));
										break;							
									case COUNT_PARAMS	:
										sigmaParams++;
										break;
								}
								strHelp = "";
								Mode = 0;
								break;
							default: strHelp = strHelp + str2BeParsed.charAt(i); //Parameter weitervermerken...
						}
						break;
					// A comma ends an identifier, and blanks inside the name are kept.
					case 2:	 // ich bin noch im Paramstring
						switch (str2BeParsed.charAt(i)) {
							//Komma bedeutet Ende eines Parameters
							case ',' : //Komma muss in Name maskiert sein...
								switch (mode) {						
									case COLLECT_PARAMS	:
									//ist das Array am Ende überhaupt abgespeichert worden?
										if (params==null)
											return false;
										else if (dCurrentParam >= params.length)
											return false;
										params[dCurrentParam++] = new PARAM_TYPE(Mode,strHelp);
										break;							
									case COUNT_PARAMS	:
										sigmaParams++;
										break;
								}
								strHelp = "";
								Mode = 0;
								break;
							default: strHelp = strHelp + str2BeParsed.charAt(i); //Parameter weitervermerken...
						}
						break;
				}
			}
			// A last identifier with no comma after it is still stored. A literal or call that is
			// still open at the end of the string is not stored.
			if (Mode==2) //ohne Komma-Ende aber trotzdem letzter Param?...
			{
				switch (mode) {
					case COLLECT_PARAMS	:
						//ist das Array am Ende überhaupt abgespeichert worden?
						if (params==null)
							return false;
						else if (dCurrentParam >= params.length)
							return false;
						params[dCurrentParam++] = new PARAM_TYPE(Mode,strHelp);
						break;							
					case COUNT_PARAMS	:
						sigmaParams++;
						break;
				}
				strHelp = "";
				Mode = 0;
			}
			// This returns false only in the COLLECT_PARAMS pass, when params is missing or
			// already full.
			return bSuccess;
		} //passTrough
			
		void logParams()	{
			logger.info("Num of Params found: "+sigmaParams);
			if (null==params)	{
				logger.error("Param Array is null;");
				return;
			}
			if (params.length != sigmaParams)	{
				logger.error("Param len is wrong: params.length is: "+params.length+" sigmaParams is: "+sigmaParams);
				return;
			}	
			for (int i=0; i < sigmaParams; i++)	{
				if (null==params[i])	{
					logger.error("Param slot #: "+i+" is null");
					return;
				}
				if (null==params[i].strName)	{
					logger.error("Stringobject in Param slot #: "+i+" is null");
					return;
				}
				else	{
					switch (params[i].type)	{
						case PARAM_TYPE.LITERAL :	logger.info("Slot "+i+" contains LITERAL: '"+params[i].strName+"'");
												break;
						case PARAM_TYPE.IDENTIFIER :	logger.info("Slot "+i+" contains IDENTIFIER: '"+params[i].strName+"'");
												break;
						case PARAM_TYPE.FUNCCALL :	logger.info("Slot "+i+" contains FUNCCALL: '"+params[i].strName+"'");
												break;
						default:			logger.info("Slot "+i+" contains NEUTRAL-PARAM: '"+params[i].strName+"'");
					}

				}
			}
		}
		
	/**
	 * parse: Parse einen Paramstring in einen Ergebnisstring um
	 * @param _strInput Zu parsender String Funktion + Hintergrundvariablen
	 * @param theGlobVarPool Pool der globalen Variablen, kann null sein
	 * @param form Formular, aus dem Feldinhalte geholt werden
	 */
	public String parse(String _strInput, JfpGlobVarReadInterface theGlobVarPool, JfpForm form)
	{
		// Blank input is returned unchanged.
		String strRetVal = _strInput;
		logger.info("parsing: "+_strInput);

		//Steuerchars durch besondere Zeichenkombinationen ersetzen.
		String strInput = Jre131.replaceAll(_strInput, unMaskierterBackslash, maskierterBackslash);
		strInput = Jre131.replaceAll(strInput, unMaskiertesHochkomma, maskiertesHochkomma);
		strInput = Jre131.replaceAll(strInput, unMaskierteKlammerZu, maskierteKlammerZu);		

		if (strRetVal.trim().length() > 0)	{
		
			// This reset lets one instance be used for several parse calls.
			sigmaParams = 0;
			dCurrentParam = 0;
			params = null;

			//Schritt 1. Parameteranzahl feststellen
			if (false==passTrough(COUNT_PARAMS, strInput))
				return "Syntax-Fehler in: "+strInput;
				
			//Schritt 2. Parameter Arrayobjekte erzeugen;
			params = new PARAM_TYPE[sigmaParams];
			// If no parameters were counted, the collect pass is skipped and the result is "".
			if ((sigmaParams>0)&&(false==passTrough(COLLECT_PARAMS, strInput)))
				return "Syntax-Fehler in: "+strInput;
			strRetVal = "";
			logParams();
			for (int i=0; i < sigmaParams; i++)	{
				if (null!=params[i])	{
					switch (params[i].type)	{
						// The results of all parameters are joined with no separator.
						case PARAM_TYPE.IDENTIFIER :	strRetVal+=parseFieldname(params[i].strName, theGlobVarPool, form);
																break;
						case PARAM_TYPE.FUNCCALL :	strRetVal+=parseFunctionRAW(params[i].strName, theGlobVarPool, form);
																break;
						default:			strRetVal+=parseLiteral(params[i].strName); //neutrale Params werden als Literale behandelt
					}
				}	
				else
					logger.error("Fehler: PARAM_TYPE-Parameter is null");
			}
		}
		return strRetVal;
	}

	/** erledigt jitze ne spezielle Aufgabe:
	* er Unmaskiert die L-Params eines Funktionsaufrufs um sie zu ergeben
	*/
	protected String getLiteralString(String strInput)	{
		// The placeholders turn back into plain characters. The two-character text backslash-n
		// becomes a newline.
		strInput = Jre131.replaceAll(strInput, maskiertesHochkomma, "\"");
		strInput = Jre131.replaceAll(strInput, maskierteKlammerZu, ")");
		strInput = Jre131.replaceAll(strInput, maskiertesKomma, ",");
		strInput = Jre131.replaceAll(strInput, "\\n", "\n");
		strInput = Jre131.replaceAll(strInput, maskierterBackslash, "\\");

		return strInput;
	}
	
	/** 
	 * erledigt jitze ne spezielle Aufgabe:
	 * er Unmaskiert die L-Params eines Funktionsaufrufs um sie weiter zu reichen
	 */
	protected String getFunctionCallString(String strInput)	{
		// This restores the escaped forms rather than the plain characters, so that the nested
		// parse of the call can mask them again.
		strInput = Jre131.replaceAll(strInput, maskiertesHochkomma, unMaskiertesHochkomma);
		strInput = Jre131.replaceAll(strInput, maskierteKlammerZu, unMaskierteKlammerZu);
		strInput = Jre131.replaceAll(strInput, maskierterBackslash, unMaskierterBackslash);
		strInput = Jre131.replaceAll(strInput, maskiertesKomma, ",");
		return strInput;
	}
	
	/**
	 * parseLiteral: parse ein Literal. Hier werden ggf. Klärungen vorgenommen.
	 * @param _strInput sein Literal wie es ist
	 */
	public String parseLiteral(String _strInput)
	{
		// The literal is returned as given. Only logging happens here.
		String strInput = new String(_strInput);
		String strResult = strInput;
		if (strInput.length()>0)
		{
			strResult = strInput;
		}
		logger.info("LITERAL: '"+strResult+"'");
		return strResult;
	}

	/**
	 * parseSYSFieldname: parse ein SYS-Fieldname. Hier werden ggf. Klärungen vorgenommen.
	 * @param _strInput sein Fieldname wie er ist, incl. SYS.
	 */
		protected String parseSYSFieldname(String _strInput)
		{
			String strInput = new String(_strInput);
			// The names are compared without regard to case. An unknown SYS name is returned
			// unchanged.
			String strUpper = strInput.toUpperCase();
			String strResult = strInput;
			if (strUpper.equalsIgnoreCase("SYS.DATUM"))	{
				strResult = ValidatorDatumSystemDate.getCurrentSystemDateString();
			}
			if (strUpper.equalsIgnoreCase("SYS.JFPVERSION"))	{
				strResult = Definer.getVersion();
			}
			if (strUpper.equalsIgnoreCase("SYS.JFPCONTAINERVERSION"))	{
				strResult = Definer.getContainerVersion();
			}
			if (strUpper.startsWith("SYS.JAVA_ENVIRONMENT."))	{
				// The variable name is cut from the original string, so it keeps its case. For
				// example, "sys.java_environment.Path" looks up "Path".
				strResult = JfpCt.strGetEnvironmentVarValue(strInput.substring("SYS.JAVA_ENVIRONMENT.".length(),strInput.length()));
			}
			logger.info("returning value: '"+strResult+"' for SYSField: '"+_strInput+"'");
			return strResult;
		}

	/**
	 * getFormFieldContent: Liefert den Inhalt eines Formularfeldes. Beginnt der Name mit '$', wird der Wert
	 * ueber eine Formularnachricht geholt. Schlaegt das Holen fehl, dann nimm strDefault.
	 * @param strFormFieldName sein Feldname wie er ist
	 */
		protected String getFormFieldContent(String strFormFieldName, String strDefault, JfpForm form)	{

			// A name that starts with '$' is sent without the '$' through MessageForm; any other
			// name goes through MessageName. If either message fails, strDefault is returned.
			if ((null!=strFormFieldName)&&(strFormFieldName.length()>0)&&('$'==strFormFieldName.charAt(0)))	{
				MessageForm m = new MessageForm(Message.GET_RESOURCEVALUE, strFormFieldName.substring(1,strFormFieldName.length()), strDefault, form);
				if (!m.msg.retval)
					return strDefault;
				else
					return m.msg.spar1;
			}
			else	{
				MessageName m = new MessageName(strFormFieldName, Message.GETVALUE, 0, form);
				if (!m.msg.retval)
					return strDefault;
				else
					return m.msg.spar1;
			}
			
		}

	/**
	 * parseFormFieldname: parse ein Fieldname. Hier werden ggf. Klärungen vorgenommen.
	 * @param strVariableName sein Fieldname wie er ist
	 */
		protected String parseFormFieldname(String strVariableName, JfpGlobVarReadInterface theGlobVarPool, JfpForm form)	{
			String strInput = new String(strVariableName);
			String strResult = strInput;
			// A value in the pool is used before any form field with the same name.
			if (null!=theGlobVarPool)	{ //wenn, dann immer erst aus dem Pool gehen
				if (theGlobVarPool.contains(strInput))	{
					strResult = theGlobVarPool.getValue(strInput,"");
				}
				else	{
					strResult = getFormFieldContent(strInput,"",form);
				}
			}
			else	{
				strResult = getFormFieldContent(strInput,"",form);
			}
			
			logger.info("returning value: '"+strResult+"' for: '"+strInput+"'");
			return strResult;
		}

	/**
	 * parseFieldname: parse ein Fieldname. Hier werden ggf. Klärungen vorgenommen.
	 * @param _strInput sein Fieldname wie er ist
	 */
		public String parseFieldname(String _strInput, JfpGlobVarReadInterface theGlobVarPool, JfpForm form)
		{
			String strInput = new String(_strInput);
			String strUpper = new String(_strInput);
			String strResult = strInput;
			// This check is case-sensitive. Any name that starts with "SYS.", even one such as
			// "SYS.X", goes to the SYS handling and comes back unchanged if that handling does not
			// know it.
			if (strUpper.startsWith("SYS."))
			{
				strResult = parseSYSFieldname(strInput);
			}
			else
			{
				strResult = parseFormFieldname(strInput,theGlobVarPool,form);
			}

			return strResult;
		}

	/**
	 * Fuehrt eine Funktion aus; hier nicht implementiert, Unterklassen ueberschreiben dies.
	 * @param funcName Name der Funktion
	 * @param params Parameter der Funktion
	 * @return Ergebnis der Funktion
	 */
	public String parseFunction(String funcName, PARAM_TYPE[] params, JfpGlobVarReadInterface theGlobVarPool, JfpForm form) {
		// The base class only logs an error and returns "<name> - not implemented". Subclasses
		// supply the real functions.
		String strRetVal = funcName+" - not implemented";
		logger.error(strRetVal);
				
		return strRetVal;	
	}	

	/**
	 * Zerlegt einen Funktionscall in Funktionsname und Parameter und fuehrt ihn aus.
	 * @param _strInput Funktionscall wie FUNKTIONSNAME(Param)
	 * @return Ergebnis der Funktion
	 */
	protected String parseFunctionRAW(String _strInput, JfpGlobVarReadInterface theGlobVarPool, JfpForm form) {
		//Steuerchars durch besondere Zeichenkombinationen ersetzen.
		String strInput = new String(_strInput);
		strInput = Jre131.replaceAll(_strInput, unMaskierterBackslash, maskierterBackslash);
		strInput = Jre131.replaceAll(strInput, unMaskiertesHochkomma, maskiertesHochkomma);
		strInput = Jre131.replaceAll(strInput, unMaskierteKlammerZu, maskierteKlammerZu);		
		/*
		 * Da ein Funktionscall so aussieht: FUNKTIONSNAME(Param) muss
		 * hier geschaut werden, welche der ersten Zeichen eine Leerstelle und welche ein Blank
		 */
		String strFuncnameRAW = strInput.substring(0,strInput.indexOf('('));
		strFuncnameRAW = strFuncnameRAW.trim();

		JfpParamParser parser;
		String strParams = strInput.substring(strInput.indexOf('(') + 1, strInput.length()-1);
		String strResult;
		logger.info("parseFunctionRAW input: "+_strInput);
		logger.info("parseFunctionRAW params: '"+strParams+"'");
		strResult = strParams;
		parser = new JfpParamParser();
		// Each parse call resets params and sigmaParams and resolves every parameter. This means
		// nested function calls and field lookups run once per call.
		parser.parse(strParams, theGlobVarPool, form); //Parsern um zu bestimmen wie viel Parameter er beinhaltet
		if (parser.sigmaParams>0)	{
			parser.params = new PARAM_TYPE[parser.sigmaParams];
			logger.info("parseFunctionRAW counted: "+parser.sigmaParams+" params");
			parser.dCurrentParam = 0;
			parser.parse(strParams, theGlobVarPool, form); //Param Parsen um Paramobjekte zu bekommen;
			strResult = parseFunction(strFuncnameRAW, parser.params, theGlobVarPool, form);
		}
		else	{
			strResult = parseFunction(strFuncnameRAW, new PARAM_TYPE[0], theGlobVarPool, form);
		}
		return strResult;
	}
}
