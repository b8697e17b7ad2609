/*
 * Generates Acrobat JavaScript for PDF form fields described by an XML document whose OBJECTS
 * element holds TEXTFIELD, TEXTAREA, DROPDOWN, CHECKBOX and FRAME children. The static build
 * methods return document-level functions (getBgColor, getBorderColor, SYS_FILL, SYS_EWM, SYS_AWM,
 * SYS_EWB, SYS_CHECK_MF_FIELDS, SYS_PA2_SUBMIT and a caller-named styling function). These
 * functions call one another by name at runtime, so a document that uses any of them also needs
 * the ones they call. The instance methods read up to six validateN/valparamN attribute pairs from
 * a field's cursor and append scripts to that field's EventActions under event keys such as F, K
 * and Bl. The PdfOptions given to the constructor is the only instance state, and only its
 * defUsedNames flag is read; it switches field references to pdfname attributes or to
 * XmlToPdfConverter.toPdfCompatibleName.
 */
package de.belterix.pdf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import de.belterix.util.DebugLog;
import de.belterix.util.StringSplitter;
import de.belterix.util.StringUtils;
import de.belterix.xml.XmlCursor2;
import de.belterix.xml.XmlDocument2;

public class PdfFormScripts
{
	/**
	 * Shared logger: expandPlaceholders reports caught runtime exceptions through it, and
	 * collectFrameFields reports a cursor that is not on a FRAME and logs each name it collects.
	 */
	private static DebugLog log = DebugLog.create(PdfFormScripts.class.getName());

	/**
	 * Only its defUsedNames flag is read; when true, names are taken from pdfname attributes or
	 * passed through XmlToPdfConverter.toPdfCompatibleName before they are written into scripts.
	 */
	private PdfOptions settings;

	public PdfFormScripts(PdfOptions settings)
	{
		this.settings = settings;
	}

	/**
	 * Escapes text following the escaping rules of PDF literal strings: backslashes are doubled,
	 * parentheses get a backslash, carriage returns are dropped, and each line feed becomes the
	 * two characters backslash and r. Example: x(1) followed by CR LF and y becomes x\(1\)\ry.
	 */
	public static String escapeJs(String text)
	{
		// Backslashes must be doubled before the parentheses are escaped; in the other order the
		// backslash inserted before ( would itself be doubled, turning \( into \\(.
		text = StringUtils.replaceAll(text, "\\", "\\\\");
		text = StringUtils.replaceAll(text, "(", "\\(");
		text = StringUtils.replaceAll(text, ")", "\\)");
		// Dropping CR before converting LF makes a CR LF pair and a lone LF both end up as a
		// single \r sequence, while a lone CR disappears.
		text = StringUtils.replaceAll(text, "\r", "");
		text = StringUtils.replaceAll(text, "\n", "\\r");

		return text;
	}
	

	/**
	 * Expands a page-numbering template. Text between double quotes is copied literally, and text
	 * outside quotes is split at commas into keywords. CP becomes the field's zero-based page
	 * attribute plus one and MP becomes highpane plus one. Any other keyword is searched
	 * case-insensitively among the names of objectscursor and its following elements and replaced
	 * by that object's page plus one, or copied unchanged if not found. With page 0 and highpane
	 * 2, the template "Seite "CP" von "MP, quotes included, yields Seite 1 von 3.
	 */
	static String expandPlaceholders(String template,XmlCursor2 cursor,int highpane, XmlCursor2 objectscursor )
	{
		// Any RuntimeException from the cursors or string helpers is logged, and the template is
		// returned unchanged instead of a partial result.
		try
		{	if(template.length()<=0) return "";
		
			// Odd token numbers are literals and even ones are keyword lists. A template opening
			// with a quote therefore starts counting at 1, so the empty text before the first
			// quote is never read as a keyword.
			boolean isLiteralFirst=false;
			if(template.startsWith("\"")) isLiteralFirst=true;
			// A backslash-quote pair stands for a literal quote character. It is swapped for a
			// marker here so the split at double quotes does not break on it, and literal segments
			// turn the marker back into a quote.
			String unMaskiertesHochkomma="\\\"";
			String maskiertesHochkomma="--maskiertesHochkomma--";
			String strIntermediate=StringUtils.replaceAll(template,unMaskiertesHochkomma,maskiertesHochkomma);
			
			int LiteralsRestclass = 1;
			String strParam,strSubParam,strResult="";        
			// The loop runs until getToken returns null for the next quote-delimited token number.
			for(int count=isLiteralFirst?1:0;null!=(strParam=StringSplitter.getToken(strIntermediate,count,"\""));count++)
			{
				if(LiteralsRestclass==count%2)
				{
					strParam=StringUtils.replaceAll(strParam,maskiertesHochkomma,"\"");
					// The two-character sequence backslash n in a literal becomes a real line
					// break.
					strParam=StringUtils.replaceAll(strParam,"\\n","\n");
					if(strParam.length()>0) strResult+=strParam;
				}
				else
				{
					// Keywords are separated by commas; empty ones, for example from a doubled or
					// trailing comma, add nothing.
					for(int subcount=0;null!=(strSubParam=StringSplitter.getToken(strParam,subcount,","));subcount++)
					{
						// The page attributes read below are zero-based and default to 0, so an
						// element on page 0 prints as 1.
						if(strSubParam.length()>0)
						{ if(strSubParam.equalsIgnoreCase("CP"))
						  { strResult+="" + (1+cursor.getIntAttribute("page",0) );					  
						  }
						  else if(strSubParam.equalsIgnoreCase("MP"))
						  { strResult+=(highpane+1);
						  }
						  else if( (null!=objectscursor) && objectscursor.exists() )
						  {     XmlCursor2 copy = objectscursor.duplicate();
						  		// The search walks a duplicate cursor, so the caller's
						  		// objectscursor keeps its position for later keywords and later
						  		// calls.
						  		boolean bFound = false;
						  		// The search stops at the first element whose non-empty name
						  		// matches, so with duplicate names the earliest one in document
						  		// order supplies the page.
						  		while(copy.exists() && (false==bFound) )
						  		{ String strName = copy.getAttribute("name","");
								  if( (strName.length()>0) && strName.equalsIgnoreCase(strSubParam))
								  { bFound = true;
								  	strResult +="" + (1 + copy.getIntAttribute("page",0) );
								  }
						  		  copy.nextElement();
						  		} // end of while
   						        // An unmatched keyword is written out as typed, so a misspelled
   						        // object name appears literally in the output.
   						        if(false==bFound) strResult+=strSubParam;
						  }
						  else
						  { strResult+=strSubParam;  
						  }
						}
					}
				}
			}
		  	return strResult;
		}
		catch(RuntimeException ex)
		{ log.logException(ex);
		}
		return template;
	}

	/**
	 * Rounds to three decimals, half up, by adding 0.5 to the scaled value and truncating through
	 * the int cast. Example: 128/255 = 0.50196..., scaled 501.96, plus 0.5 is 502.46, truncated
	 * 502, giving 0.502.
	 */
	private static double round3( double value)
	{ int ivalue = (int) (value * 1000 + 0.5);
	  return ((double) ivalue) / 1000;
	}

	/**
	 * Returns a fixed getBorderColor(fn) that gives black for checkbox fields and
	 * color.transparent for all others, without reading the XML. buildBorderColorFunction emits a
	 * function with the same name, so a document should carry only one of the two; a later
	 * top-level JavaScript function declaration replaces an earlier one.
	 */
	public static String buildBorderColorStub()
	{ String strRetVal="";
	  strRetVal+="function getBorderColor(fn)";
      strRetVal+="{\n"; 
      strRetVal+="   var f = this.getField(fn);\n";
      strRetVal+="   if((null!=f)&&(\"checkbox\"==f.type))\n";
      strRetVal+="   { return [\"RGB\",0.0,0.0,0.0];\n";
      strRetVal+="   }\n";
      strRetVal+="   return color.transparent;\n";
      strRetVal+="}";
	  return strRetVal;
	}


	/**
	 * Builds getBorderColor(fn) from the XML. Each TEXTFIELD, TEXTAREA, DROPDOWN or CHECKBOX child
	 * of OBJECTS that has a non-empty name and a shown border gets a line returning black. All
	 * such fields share one colour, so the map makes sure a single var declaration is emitted and
	 * every later field reuses that variable. The styling function and the WP script from
	 * addPageActions call this function at runtime.
	 */
	public static String buildBorderColorFunction(XmlDocument2 xml,boolean defusednames)
	{ String strRetVal="";
	  
	  String strVAR_DECLS="";
	  XmlCursor2 cursor = xml.findCursor("OBJECTS");
  	  cursor.firstChild();
  	  String strBodyOfFunctiongetBgColor="";
  	  // ctr counts every child visited, fields or not, so the variable suffix is the position of
  	  // the first bordered field. If that field is the third child, the declaration is var BD_3
  	  // and every bordered field returns BD_3.
  	  int ctr=1;
  	  ValueMap map = new ValueMap();
	  while(cursor.exists())
	  { 
        String elem = cursor.getName();
        if( elem.equals("TEXTFIELD") || elem.equals("TEXTAREA") ||
        	  elem.equals("DROPDOWN") || elem.equals("CHECKBOX"))
        { String name = cursor.getAttribute("name","");
	      // Unnamed fields are left out. With defusednames the pdfname attribute is used, falling
	      // back to name, so the comparison uses the runtime field name.
	      if(name.length()>0)
	      {	if(defusednames) name=cursor.getAttribute("pdfname",name);

		    // Text-like fields show a border unless border is false; checkboxes use printborder
		    // instead, and both default to true.
		    boolean bShowBorder = cursor.getBooleanAttribute("border",true);
		    if(elem.equals("CHECKBOX")) bShowBorder = cursor.getBooleanAttribute("printborder",true);
		  
		    if(bShowBorder)
  	  		{ String strColorVarName;    		
		      if(map.containsKey("[\"RGB\",0.0,0.0,0.0]"))
		      { strColorVarName=map.get("[\"RGB\",0.0,0.0,0.0]","var BD_" + ctr);
		      }
	   		  else
	   		  { strColorVarName="BD_" + ctr;
	   			map.put("[\"RGB\",0.0,0.0,0.0]",strColorVarName);
	   			strVAR_DECLS+="var " + strColorVarName + "=" + "[\"RGB\",0.0,0.0,0.0]" +";\n";
	   		  } 
  	  		  // The name goes into the generated comparison as is, so it must equal what
  	  		  // this.getNthFieldName returns for that field.
  	  		  strBodyOfFunctiongetBgColor+="if(fn==\"" + name + "\") return " + strColorVarName + ";\n";
  	  		} 
        }
        }
	  ctr++;
      cursor.nextElement();
      }

	  strRetVal+="function getBorderColor(fn)";
      strRetVal+="{\n";    	  
      strRetVal+=strVAR_DECLS;
      strRetVal+=strBodyOfFunctiongetBgColor;
      // Names not listed, which includes unnamed and borderless fields, fall through to
      // color.transparent.
      strRetVal+= "    return color.transparent;";
      strRetVal+="}";
	  return strRetVal;
	}

	/**
	 * Liefert eine Javascript-Funktion,
	 * welche zu jedem Feldnamen die passende Hintergrundfarbe bereitstellt.
	 * Die Farbe wird aus dem XML-Template heraus uebernommen,
	 * transparente Felder liefern color.transparent.
	 */
	public static String buildBgColorFunction(XmlDocument2 xml)
	{ String strRetVal="";
	  
	  // Builds getBgColor(fn) by the same walk over OBJECTS children as getBorderColor.
	  // BG_DISABLED is declared first and holds the same fixed RGB value that SYS_EWM, SYS_AWM,
	  // SYS_EWB and the styling function pass to SYS_FILL for read-only fields.
	  String strVAR_DECLS="var BG_DISABLED=[\"RGB\",0.749,0.749,0.749];\n";
	  XmlCursor2 cursor = xml.findCursor("OBJECTS");
  	  cursor.firstChild();
  	  String strBodyOfFunctiongetBgColor="";
  	  int ctr=1;
  	  ValueMap map = new ValueMap();
	  while(cursor.exists())
	  { 
        String elem = cursor.getName();
        if( elem.equals("TEXTFIELD") || elem.equals("TEXTAREA") ||
        	  elem.equals("DROPDOWN") || elem.equals("CHECKBOX"))
        { String pdfname = cursor.getAttribute("pdfname","");
        	// Only fields with a non-empty pdfname attribute are listed, unlike getBorderColor,
        	// which keys on name; fields without pdfname get color.transparent at runtime.
        	if(pdfname.length()>0)
  	  		{
  	  		  // Missing colour attributes default to 255, so a field without any colour attributes
  	  		  // maps to ["RGB",1.0,1.0,1.0].
  	  		  int xmlRed=cursor.getIntAttribute("red",255);
	  		  int xmlGreen=cursor.getIntAttribute("green",255);
	  		  int xmlBlue=cursor.getIntAttribute("blue",255);
	  	  
	  		  // The key includes the leading = and the trailing ;, so the same text can be
	  		  // appended directly after the variable name. Example: red 255, green 128 and blue 0
	  		  // give =["RGB",1.0,0.502,0.0];. If this is the fifth child, the declaration is var
	  		  // BG_5=["RGB",1.0,0.502,0.0];.
	  		  String strColorString="=[\"RGB\","+
			  	round3(xmlRed/255.0) + "," +
			  	round3(xmlGreen/255.0)+"," +
			  	round3(xmlBlue/255.0) +
				"];";

  	  			String strColorVarName;    		
		      // Fields with identical rounded colours share the variable of the first such field,
		      // so each distinct colour is declared only once.
		      if(map.containsKey(strColorString))
		      { strColorVarName=map.get(strColorString,"var BG_" + ctr);
		      }
	   		  else
	   		  { strColorVarName="BG_" + ctr;
	   			map.put(strColorString,strColorVarName);
	   			strVAR_DECLS+="var " + strColorVarName + strColorString + "\n";
	   		  } 
	   		// A transparent field still gets its colour variable declared, but its line returns
	   		// color.transparent. The two remaining branches emit the same line, so every other
	   		// field returns its colour variable whether or not it has a name attribute.
	   		if(true==cursor.getBooleanAttribute("transparent",false))
  	  	  		{ strBodyOfFunctiongetBgColor+="  if(fn==\"" + pdfname + "\") return color.transparent;\n";
  	  	  		}
	   		 else if(cursor.getAttribute("name","").trim().length()>0)
 	  	  		{  strBodyOfFunctiongetBgColor+="  if(fn==\"" + pdfname + "\") return " + strColorVarName + ";\n"; 
 	  	  		}
  	  	  	 else 
  	  	  		{  strBodyOfFunctiongetBgColor+="  if(fn==\"" + pdfname + "\") return " + strColorVarName + ";\n"; 
  	  	  		}
  	  		} // end of if(pdfname.length()>0)
        }
	  // Counts every child, as in buildBorderColorFunction, so the BG suffixes follow child
	  // positions and can have gaps.
	  ctr++;
      cursor.nextElement();
      }

	  strRetVal+="function getBgColor(fn)";
      strRetVal+="{\n";    	  
      strRetVal+=strVAR_DECLS;
      strRetVal+=strBodyOfFunctiongetBgColor;
      strRetVal+= "    return color.transparent;";
      strRetVal+="}";
	  return strRetVal;
	}


	/**
	 * Returns SYS_EWM(f1,f2). While checkbox f1 has the value "Off", field f2 becomes read-only
	 * and gets the fixed disabled colour. Otherwise f2 becomes editable and gets its own colour
	 * from getBgColor. If either name resolves to no field, the function returns without changes.
	 * SYS_FILL and getBgColor must be defined in the same document.
	 */
	public static String buildEnableWhenMarkedFunction()
	{ String strRetVal="function SYS_EWM(f1,f2)";
      strRetVal+="{\n";    	  
      strRetVal+=" var v1=getField(f1);\n";
	  strRetVal+=" var v2=getField(f2);\n";
	  strRetVal+=" if((null==v1)||(null==v2)) return;\n";
      strRetVal+=" if(v1.value==\"Off\")\n";
	  strRetVal+=" { v2.readonly=true;SYS_FILL(v2,[\"RGB\",0.749,0.749,0.749]);\n";
	  strRetVal+=" }\n";
	  strRetVal+=" else\n";
	  strRetVal+=" {  v2.readonly=false;SYS_FILL(v2,getBgColor(f2));\n";
	  strRetVal+=" }\n";
      strRetVal+="}\n";
	  return strRetVal;
	}

	/**
	 * Returns SYS_CHECK_MF_FIELDS(), which is true only when no required, non-button field is
	 * empty and no named checkbox handler returns true. Fields with an empty name or named
	 * SYSTEM_P1_DUMMY are skipped. The loop returns false at the first empty required field, so
	 * the handlers run only after every field has passed.
	 */
	public static String buildCheckRequiredFieldsFunction(String[] namesOfCheckboxHandlers)
	{ String strRetVal="function SYS_CHECK_MF_FIELDS()\n";
	  
	  strRetVal+="{\n";

	  strRetVal+="        var n = this.numFields;\n";
	  strRetVal+="        var f;\n";
	  strRetVal+="        var fn;\n";
	  strRetVal+="        for(var i=0;i<n;i++)\n";
	  strRetVal+="        {\n";
	  strRetVal+="                fn = this.getNthFieldName(i);\n";
	  strRetVal+="                if( (\"\"!=fn) && (\"SYSTEM_P1_DUMMY\"!=fn) )\n";
  	  strRetVal+="                {\n";
	  strRetVal+="                        f = this.getField(fn);\n";
	  strRetVal+="                        if( (null!=f) && (\"button\"!=f.type) )\n";
	  strRetVal+="                        {\n"; 
	  strRetVal+="                                if((f.required)&&(\"\"==f.value))\n";
	  strRetVal+="                                {\n";
	  strRetVal+="                                        return false;\n";
	  strRetVal+="                                }\n";
		
	  strRetVal+="                        }\n";
	  strRetVal+="                }\n";
	  strRetVal+="        }\n";
	  
	  // Each entry is emitted as the call name(false) and must name a function defined elsewhere
	  // in the document. A null or empty array adds no calls.
	  if( (null!=namesOfCheckboxHandlers) && (namesOfCheckboxHandlers.length>0) )
	  { for(int i=0;i<namesOfCheckboxHandlers.length;i++ )
	    { strRetVal+="    \tif(true==" + namesOfCheckboxHandlers[i] + "(false)){return false;}\n";	
	    }
	  }
	  
	  strRetVal+="        return true;\n";
	  strRetVal+="}\n";
	  return strRetVal;
	}


	/**
	 * Returns SYS_PA2_SUBMIT(). Every field whose name starts with the 15 characters
	 * SYS_SEND_BUTTON becomes editable when SYS_CHECK_MF_FIELDS() is true and read-only otherwise.
	 * Its partner, SYS_SEND_BTN_SHADOW plus the same suffix, is set the opposite way and is hidden
	 * while the button is enabled. Example: for SYS_SEND_BUTTON_2 the suffix is _2, so the partner
	 * is SYS_SEND_BTN_SHADOW_2.
	 */
	public static String buildSubmitFunction()
	{ String strRetVal="function SYS_PA2_SUBMIT()\n";
	  
	  strRetVal+="{\n";


	  // The check is evaluated once before the loop, so the required-field scan runs a single time
	  // per call rather than once per button.
	  strRetVal+="        var pflichtfelder_befuellt = SYS_CHECK_MF_FIELDS();\n";
	  strRetVal+="        var n = this.numFields;\n";
	  strRetVal+="        var f;\n";
	  strRetVal+="        var fn;\n";
	  strRetVal+="        for(var i=0;i<n;i++)\n";
	  strRetVal+="        {\n";
	  strRetVal+="                fn = this.getNthFieldName(i);\n";
	  strRetVal+="                if( (\"\"!=fn) && (\"SYS_SEND_BUTTON\"==fn.substring(0,15)) )\n";
  	  strRetVal+="                {\n";
	  strRetVal+="                        f = this.getField(fn);\n";
	  strRetVal+="                        if(null!=f)\n";
	  strRetVal+="                        {\n";
	  strRetVal+="                             if(true==pflichtfelder_befuellt)\n";
	  strRetVal+="                        \t { f.readonly=false;\n";
	  strRetVal+="                        \t }\n";
	  strRetVal+="                        \t else\n";
	  strRetVal+="                        \t { f.readonly=true;\n";
	  strRetVal+="                        \t }\n";
	  strRetVal+="                        }\n";
	  // The partner lookup runs even when the button field itself did not resolve, and uses the
	  // part of the name after the first 15 characters.
	  strRetVal+="                        f = this.getField(\"SYS_SEND_BTN_SHADOW\"+fn.substring(15,fn.length));\n";
	  strRetVal+="                        if(null!=f)\n";
	  strRetVal+="                        {\n";
	  strRetVal+="                             if(true==pflichtfelder_befuellt)\n";
	  strRetVal+="                        \t { f.readonly=true;\n";
	  strRetVal+="                        \t   f.display=display.hidden;\n";
	  strRetVal+="                        \t }\n";
	  strRetVal+="                        \t else\n";
	  strRetVal+="                        \t { f.readonly=false;\n";
	  strRetVal+="                        \t   f.display=display.visible;\n";
	  strRetVal+="                        \t }\n";
	  strRetVal+="                        }\n";

	  strRetVal+="                }\n";
	  strRetVal+="        }\n";
	  strRetVal+="}\n";
	  return strRetVal;
	}


	/**
	 * Returns SYS_FILL(f,c), which assigns fillColor only when the string forms of the old and new
	 * colour differ. Two distinct JavaScript arrays never compare equal, so comparing the arrays
	 * directly would always see a difference. Comparing strings such as RGB,1,1,1 avoids redundant
	 * assignments.
	 */
	public static String buildFillFunction()
	{ String strRetVal="function SYS_FILL(f,c)";
	  strRetVal+="{\n  if(\"\"+f.fillColor!=\"\"+c)  {f.fillColor=c;}";
	  strRetVal+="}\n";
	  return strRetVal;
	}



	/**
	 * Returns SYS_AWM(f1,f2), the inverse of SYS_EWM. While checkbox f1 is "Off", f2 is editable
	 * with its getBgColor colour; for any other value of f1, f2 is read-only with the fixed
	 * disabled colour.
	 */
	public static String buildDisableWhenMarkedFunction()
	{ String strRetVal="function SYS_AWM(f1,f2)";
      strRetVal+="{\n";    	  
      strRetVal+=" var v1=getField(f1);\n";
	  strRetVal+=" var v2=getField(f2);\n";
	  strRetVal+=" if((null==v1)||(null==v2)) return;\n";
      strRetVal+=" if(v1.value==\"Off\")\n";
	  strRetVal+=" {  v2.readonly=false;SYS_FILL(v2,getBgColor(f2));\n";
	  strRetVal+=" }\n";
	  strRetVal+=" else\n";
	  strRetVal+=" { v2.readonly=true;SYS_FILL(v2,[\"RGB\",0.749,0.749,0.749]);\n";
	  strRetVal+=" }\n";
      strRetVal+="}\n";
	  return strRetVal;
	}


	/**
	 * Returns SYS_EWB(v1,f2), whose first argument is a value rather than a field name. An empty
	 * string makes f2 read-only with the disabled colour; anything else makes f2 editable with its
	 * getBgColor colour. attachEnableWhenFilledScript calls it with event.value from a Blur
	 * handler.
	 */
	public static String buildEnableWhenBlankFunction()
	{ String strRetVal="function SYS_EWB(v1,f2)";
      strRetVal+="{\n";    	  
	  strRetVal+=" var v2=getField(f2);\n";
	  strRetVal+=" if((null==v1)||(null==v2)) return;\n";
      strRetVal+=" if(\"\"==v1)\n";
	  strRetVal+=" { v2.readonly=true;SYS_FILL(v2,[\"RGB\",0.749,0.749,0.749]);\n";
	  strRetVal+=" }\n";
	  strRetVal+=" else\n";
	  strRetVal+=" {  v2.readonly=false;SYS_FILL(v2,getBgColor(f2));\n";
	  strRetVal+=" }\n";
      strRetVal+="}\n";
	  return strRetVal;
	}


	/**
	 * Erzeugt eine Funktion, welche die Formularfelder einfaerbt, 
	 * in Abhaengigkeit des READONLY-Status, des VALUE-Status.
	 * Ausgegraute Felder werden mit einem grauen Hintergrund versehen
	 * oder wenn's keines ist, mit dem korrespondierenden Hintergrund.
	 * Falls required und value==="", bekommt die Kontur des Formularfelds die Farbe Rot.
	 * (Die Hintergrundfarbe bleibt der Farbe prinzipiell erhalten).
	 */ 
	public static String buildFieldStylingFunction(String nameOfJavascriptFunction,String[] namesOfCheckboxHandlers)
	{ String strRetVal="function " + nameOfJavascriptFunction +"()\n";
	  
	  // The generated function first calls SYS_PA2_SUBMIT, so the send buttons reflect the current
	  // required-field state before any field is restyled. Besides SYS_PA2_SUBMIT, the document
	  // also needs SYS_CHECK_MF_FIELDS, SYS_FILL, getBgColor and getBorderColor.
	  strRetVal+="{\n";

	  strRetVal+="SYS_PA2_SUBMIT();\n";

	  strRetVal+="        var n = this.numFields;\n";
	  strRetVal+="        var f;\n";
	  strRetVal+="        var fn;\n";
	  strRetVal+="        for(var i=0;i<n;i++)\n";
	  strRetVal+="        {\n";
	  strRetVal+="                fn = this.getNthFieldName(i);\n";
	  // Unnamed fields and SYSTEM_P1_DUMMY are skipped, matching the filter in
	  // SYS_CHECK_MF_FIELDS.
	  strRetVal+="                if( (\"\"!=fn) && (\"SYSTEM_P1_DUMMY\"!=fn) )\n";
  	  strRetVal+="                {\n";
	  strRetVal+="                        f = this.getField(fn);\n";
	  strRetVal+="                        if( (null!=f) && (\"button\"!=f.type) )\n";
	  strRetVal+="                        {\n"; 
	  strRetVal+="                                if(\"checkbox\"==f.type)\n";
	  strRetVal+="                                { \n";
	  strRetVal+="                                  f.style=style.cr;\n";
	  strRetVal+="                                }\n";
	  strRetVal+="                                if(f.readonly)\n";
	  strRetVal+="                                {\n";
	  strRetVal+="                                        if(f.readonly) SYS_FILL(f,[\"RGB\",0.749,0.749,0.749]);\n";
	  strRetVal+="                                }\n";
	  strRetVal+="                                else\n";
	  strRetVal+="                                {\n";
	  strRetVal+="                                     SYS_FILL(f,getBgColor(fn));\n";
	  strRetVal+="                                }\n";
	  strRetVal+="                                if((f.required)&&(\"\"==f.value))\n";
	  strRetVal+="                                {\n";
	  strRetVal+="                                        f.strokeColor=color.red;\n";
	  strRetVal+="                                }\n";
	  strRetVal+="                                else\n";
	  strRetVal+="                                {\n";
	  strRetVal+="                                   f.strokeColor=getBorderColor(fn);\n";
	  strRetVal+="                                }\n";
		
	  strRetVal+="                        }\n";
	  strRetVal+="                }\n";
	  strRetVal+="        }\n";
	  
	  // The handlers are called with true here. SYS_CHECK_MF_FIELDS calls the same names with
	  // false and also uses their return values.
	  if( (null!=namesOfCheckboxHandlers) && (namesOfCheckboxHandlers.length>0) )
	  { for(int i=0;i<namesOfCheckboxHandlers.length;i++ )
	    { strRetVal+="    \t" + namesOfCheckboxHandlers[i] + "(true);\n";	
	    }
	  }
	  
	  strRetVal+="}\n";
	  return strRetVal;
	}


	/**
	 * Ergaenzt die uebergebene (oder eine neue) Liste von Aktionen:
	 * vor dem Drucken (WP) werden Fuellfarben und Konturen der Formularfelder zurueckgesetzt,
	 * nach dem Drucken (DP) werden die Hintergrundfarben aller Seiten wiederhergestellt.
	 */
	public static EventActions addPageActions(EventActions additionalActions,XmlDocument2 xml)
	{ if(null==additionalActions)
	  { additionalActions=new EventActions();
	  }
	  // Passing an existing EventActions adds to its handlers, and a null argument yields a new
	  // one that is returned. The WP script empties the fill of each non-button field. It also
	  // clears the border of every field except checkboxes, which keep the cross style and their
	  // getBorderColor border. Unnamed or unresolvable fields are skipped.
	  String strRetVal="";
	  strRetVal+="var n = this.numFields;\n";
	  strRetVal+="var f;\n";
	  strRetVal+="var fn;\n";
	  strRetVal+="for(var i=0;i<n;i++)\n";
	  strRetVal+="{\n";
	  strRetVal+="   fn = this.getNthFieldName(i);\n";
	  strRetVal+="   if(\"\"==fn) continue;\n";
	  strRetVal+="\n";
	  strRetVal+="   f = this.getField(fn);\n";
	  strRetVal+="   if(null==f) continue;\n";
	  strRetVal+="   if(\"button\"==f.type)continue;\n";
	  strRetVal+="\n";
	  strRetVal+="   SYS_FILL(f,color.transparent);\n";
	  strRetVal+="\n";
	  strRetVal+="\n";
	  strRetVal+="   if(\"checkbox\"==f.type)\n";
	  strRetVal+="   { f.style=style.cr;\n";
	  strRetVal+="     f.strokeColor=getBorderColor(fn);\n";
	  strRetVal+="   }\n";
	  strRetVal+="   else\n";
	  // The border is compared as a string, as in SYS_FILL, so it is written only when it is not
	  // already transparent.
	  strRetVal+="   {    if(\"\"+f.strokeColor!=\"\"+color.transparent)\n";
	  strRetVal+="   \t\t{  f.strokeColor=color.transparent;\n";
	  strRetVal+="   \t\t}\n";
	  strRetVal+="   }\n";
	  strRetVal+="}\n";

	  ScriptAction handler;

	  // The field reset goes under the WP key and the restoring call under DP.
	  // SYS_RESET_BG_COLORS_UPON_ALL_PAGES must be defined in the document for the DP script to
	  // run.
	  handler = additionalActions.getHandler("WP",false);
	  handler.addScript(strRetVal);
	  
	  handler = additionalActions.getHandler("DP",false);
	  handler.addScript("SYS_RESET_BG_COLORS_UPON_ALL_PAGES();");	  

	  return additionalActions;
	}
	
	
	/* Beim Oeffnen des Dokuments werden die Hintergrundfarben aller Seiten zurueckgesetzt. */
	public static EventActions createOpenActions()
	{ EventActions additionalActions = new EventActions();
	  // Each call returns a new EventActions holding only this O handler with the reset call.
	  ScriptAction handler = additionalActions.getHandler("O",false);
	  handler.addScript("SYS_RESET_BG_COLORS_UPON_ALL_PAGES();");	  
	  return additionalActions;
	}


	/**
	 * Computes the initial text of a field from its validate1 to validate6 attributes, applying
	 * the rules in order so that each sees the result of the previous one. systemdatum fills blank
	 * content with the current date as dd.mm.yyyy, and systemzeit fills it with the current time
	 * as HH:mm; neither touches content that is not blank.
	 */
	public static String formatContent(String strContent,XmlCursor2 cursor,int highpane,XmlCursor2 objectscursor,boolean resetPreformattedContent )
	{ String strRetVal=strContent;
      int ctr=0;
		
	  for(ctr=1;ctr<7;ctr++)
	  { String validate = cursor.getAttribute("validate" + ctr,"").toLowerCase();
		// Empty attributes are skipped, and values are lowercased before comparison, so keywords
		// match regardless of case.
		if(validate.length()==0) continue;
        if(validate.equals("systemdatum"))
        { if(0==strRetVal.trim().length())
  		  { Calendar cal = new GregorianCalendar();
  		    // Day, month, hours and minutes are padded to two digits: day 5 gives 05, and 9 hours
  		    // 7 minutes give 09:07. The year is not padded.
  		    String strDay="" + cal.get(Calendar.DATE);
  		    if(strDay.length()<2) strDay="0"+strDay;
  		    // Calendar.MONTH counts from 0, so one is added.
  		    int dMonth=cal.get(Calendar.MONTH)+1;
			String strMonth="" + dMonth;
  		    if(strMonth.length()<2) strMonth="0"+strMonth;
  		    strRetVal=strDay+"."+strMonth+"." + cal.get(Calendar.YEAR);
		  }
        }
        if(validate.equals("systemzeit"))
        { if(0==strRetVal.trim().length())
  		  { Calendar cal = new GregorianCalendar();
  		  	String strHour="" + cal.get(Calendar.HOUR_OF_DAY);
  		  	if(strHour.length()<2) strHour="0"+strHour;
  		  	String strMin="" + cal.get(Calendar.MINUTE);
  		  	if(strMin.length()<2) strMin ="0"+strMin;
  		    strRetVal=strHour+":"+strMin;
		  }
        }
		// seitenanzeige ignores the incoming content and replaces it with expandPlaceholders
		// applied to the matching valparamN; a blank valparamN yields an empty string.
		if(validate.equals("seitenanzeige"))
		{ strRetVal=expandPlaceholders( cursor.getAttribute("valparam"+ctr,""), cursor,highpane,objectscursor );		
		}
		// Stripping runs inside the loop with the current keyword, so only a betrag or
		// bankleitzahl attribute changes anything, and it works on the text produced by the
		// earlier rules.
		if(true==resetPreformattedContent) strRetVal=stripChars(strRetVal,validate);
	  }
	  
	  return strRetVal;
	}
	
	/**
	 * Removes display formatting for two keywords. betrag removes every dot, so 1.234,56 becomes
	 * 1234,56. bankleitzahl removes every space, so 123 456 78, the form that
	 * attachBankCodeScripts displays, becomes 12345678. Any other keyword returns the content
	 * unchanged.
	 */
	private static String stripChars(String strContent,String validate)
	{ String strRetVal=strContent;
	  if(validate.equals("betrag"))
	  { strRetVal="";
	    for(int i=0;i< strContent.length();i++)
	    { if('.'==strContent.charAt(i)) continue;
	      strRetVal+=strContent.charAt(i);  
	    }
	  }
	  if(validate.equals("bankleitzahl"))
	  { strRetVal="";
	    for(int i=0;i< strContent.length();i++)
	    { if(' '==strContent.charAt(i)) continue;
	      strRetVal+=strContent.charAt(i);  
	    }
	  }
	  
	  return strRetVal;
	}
	

	/**
	 * Attaches all per-field scripts: group synchronisation, the rules named in validate1 to
	 * validate6, and the required-field border handling. Scripts accumulate on the field's
	 * EventActions, so several rules can add to the same F, K or Bl handler in the order they run
	 * here. strTYPENAME selects the element type that forms the group, and name is the field name
	 * used inside the scripts.
	 */
	public void attachValidationScripts(
										 PdfObject tf,
										 XmlDocument2 xml,
                                         XmlCursor2 cursor,
                                         String name,
                                         boolean mustfill,
                                         String strTYPENAME
                                         )
	{  int group=cursor.getIntAttribute("group",0);
	   // Group 0 means no group. Otherwise all elements of strTYPENAME with the same group number
	   // are collected, and this field is one of them.
	   if(group!=0)
	   { ArrayList groupnames = findGroupFieldNames(xml,strTYPENAME,group);                                          
	   	 // A group holding only this field needs no copying. For a larger group, the Blur handler
	   	 // copies this field's valueAsString into every other member. The variables are named F0,
	   	 // F1 and so on after list positions, and the field's own position is skipped, so its
	   	 // number is missing from the sequence.
	   	 if(groupnames.size()>1)
	   	 {

           EventActions aa = tf.getActions();
	       ScriptAction handler = aa.getHandler("Bl",false);
	       handler.addScript("var FI=getField(\""+name+"\"); " );
			
		   for(int ctr=0; ctr<groupnames.size(); ctr++ )
		   {  String tmp = (String)groupnames.get(ctr);
			  if( tmp.equals(name) ) continue;
			  handler.addScript("var F"+ctr+" = getField(\""+tmp+"\"); F"+ctr+".value = FI.valueAsString; " );
 		   }
	   	 }
	   } 


       int ctr=1;
       for( ctr=1;ctr < 7;ctr++)
	   { String validate = cursor.getAttribute("validate"+ctr,"").toLowerCase();
	     
	     if(validate.length()==0) continue;
           
         // The checks are independent ifs on the lowercased keyword. An unknown keyword attaches
         // nothing, and a keyword repeated in two attributes attaches its scripts twice.
         if(validate.equals("bankleitzahl")) attachBankCodeScripts(tf);
         if(validate.equals("beginntmit")) attachStartsWithScript(tf,cursor.getAttribute("valparam"+ctr,""));
         if(validate.equals("betrag")) attachNumberFormatScript(tf,cursor.getAttribute("valparam"+ctr,""));
         if(validate.equals("datum")) attachDateFormatScript(tf);
         if(validate.equals("datumabheute")) attachNotBeforeTodayScript(tf);
         if(validate.equals("datumabmorgen")) attachNotBeforeTomorrowScript(tf);
         if(validate.equals("datumbisgestern")) attachDateUntilYesterdayScript(tf);
         if(validate.equals("datumbisheute")) attachDateUntilTodayScript(tf);
         if(validate.equals("datumnachstichtag")) attachAfterDateScript(tf,cursor.getAttribute("valparam"+ctr,""));
         if(validate.equals("datumvorstichtag")) attachBeforeDateScript(tf,cursor.getAttribute("valparam"+ctr,""));
         if(validate.equals("datumgroesseralsfeld")) attachAfterReferenceFieldScript(tf,cursor.getAttribute("valparam"+ctr,""));
         if(validate.equals("datumkleineralsfeld")) attachBeforeReferenceFieldScript(tf,cursor.getAttribute("valparam"+ctr,""));
         if(validate.equals("einesvon")) attachAllowedValuesScript(tf,cursor.getAttribute("valparam"+ctr,""));
         if(validate.equals("endetmit")) attachEndsWithScript(tf,cursor.getAttribute("valparam"+ctr,""));
         if(validate.equals("mitgroßschrift")) attachToUpperCaseScript(tf);
         if(validate.equals("mitkleinschrift")) attachToLowerCaseScript(tf);
         if(validate.equals("nurgroßschrift")) attachUpperCaseOnlyScript(tf);
         if(validate.equals("nurkleinschrift")) attachLowerCaseOnlyScript(tf);
         if(validate.equals("nurziffern")) attachDigitsOnlyScript(tf);
         if(validate.equals("uhrzeit")) attachTimeScript(tf);
         if(validate.equals("einschaltenwennbefüllt")) attachEnableWhenFilledScript(tf,cursor.getAttribute("valparam"+ctr,""),xml);
	   } // end of for....which iterates over all the field attributes
	   
	   // For required fields, the Keystroke and Blur handlers set a red border while the value is
	   // empty and a transparent one otherwise. The Blur handler also calls SYS_PA2_SUBMIT, so the
	   // send buttons follow the new state.
	   if(mustfill)
	   {
	   	   EventActions aa = tf.getActions();
	   	   ScriptAction handler;
	   	   handler = aa.getHandler("K",false);
	       handler.addScript("if(event.value==\"\")" );
		   handler.addScript("{  event.target.strokeColor=color.red;");
	       handler.addScript("}");
	       handler.addScript("else");
	       handler.addScript("{  event.target.strokeColor=color.transparent;");
	       handler.addScript("}");

 
	   	   handler = aa.getHandler("Bl",false);
	       handler.addScript("if(event.value==\"\")" );
		   handler.addScript("{  event.target.strokeColor=color.red;");
	       handler.addScript("}");
	       handler.addScript("else");
	       handler.addScript("{  event.target.strokeColor=color.transparent;");
	       handler.addScript("}");
	       handler.addScript("SYS_PA2_SUBMIT();");

	   }
	}

    /**
     * The Format handler shows the value as groups of 3, 3 and 2 characters, so 12345678 displays
     * as 123 456 78. The Keystroke handler rejects non-digits. The Blur handler removes spaces
     * and, with an alert, rejects any value that is not exactly 8 characters long.
     */
    void attachBankCodeScripts(PdfObject obj)
    {   EventActions aa = obj.getActions();

	    ScriptAction handler = aa.getHandler("F",true);
		handler.addPrologue();
		handler.addScript("var str1= event.value.substring(0,3);");
		handler.addScript("var str2= event.value.substring(3,6);");
		handler.addScript("var str3= event.value.substring(6,8);");
		handler.addScript("event.value=str1+\" \"+str2+\" \"+str3;");
		handler.addEpilogue();    
		
		handler = aa.getHandler("K",true);
		handler.addPrologue();
	    handler.addScript("var c= event.change;");
	    handler.addScript("if(c<\"0\" || c>\"9\" )");
		handler.addScript("{ app.beep(0);");
		handler.addScript("event.rc=false; }");
	    // During a keystroke event.value is the text before the change, so input is refused only
	    // once 8 characters are already present, which caps the value at 8 digits.
	    handler.addScript("if(event.value.length>7)");
		handler.addScript("{ app.beep(0);");
		handler.addScript("event.rc=false; } ");
		handler.addEpilogue();    

	    handler = aa.getHandler("Bl",true);
	    handler.addPrologue();
	    
	    
	    handler.addScript("var nettovalue=event.value;");
	    handler.addScript("nettovalue=nettovalue.replace(/ /g,\"\");");

	    
	    handler.addScript("if(nettovalue.length!=8)");
		handler.addScript("{ app.alert(\"Bitte geben Sie eine Bankleitzahl mit genau 8 Ziffern an.\");");
	    handler.addScript("event.rc = false; } ");
	    handler.addEpilogue();   
    }

    /**
     * Attaches a Blur check that the value starts with param, case-sensitively; an empty param
     * attaches nothing. With param DE, the value DE123 passes, while de123 or D triggers an alert
     * and is rejected. param goes into a JavaScript string literal as given.
     */
    void attachStartsWithScript(PdfObject obj,String param)
    { if(param.length()==0) return;	
      EventActions aa = obj.getActions();
   	  ScriptAction handler = aa.getHandler("Bl",true);

   	  handler.addPrologue();	   
      handler.addScript("var success=1;");
      handler.addScript("var soll=\"" + param + "\";");
      handler.addScript("   if(event.value.length<soll.length)");
      handler.addScript("   {   success=0;");
      handler.addScript("   }");
      handler.addScript("   else");
      handler.addScript("   {       var ist=event.value.substring(0,soll.length);");
      handler.addScript("           if(soll!=ist)");
      handler.addScript("           {       success=0;");
      handler.addScript("           }");
      handler.addScript("   }");
      handler.addScript("   if(0==success)");
      handler.addScript("   { var meckerstring=\"Der Inhalt für dieses Feld muß mit '\"+soll+\"' beginnen.\"");
      handler.addScript("     app.alert(meckerstring);");
      handler.addScript("     event.rc = false;");
      handler.addScript("   }       ");
      handler.addEpilogue();
    }

    /**
     * Uses param as the number of decimal places and falls back to 2 when it is empty or not an
     * integer, so abc gives 2 and 0 gives 0. The Format and Keystroke handlers pass that count to
     * AFNumber_Format and AFNumber_Keystroke. With 0 decimals, the Keystroke handler also rejects
     * a typed comma.
     */
    void attachNumberFormatScript(PdfObject obj,String param)
    { int dNachkommaStellen=2;
      if(param.length()>0)
      { try 
    	{ dNachkommaStellen = Integer.parseInt(param); }
		catch(Exception ex)
		{ dNachkommaStellen=2;
		}      	
      }
      EventActions aa = obj.getActions();
   	  ScriptAction handler = aa.getHandler("F",true);

   	  handler.addPrologue();	   
	  handler.addScript("   AFNumber_Format("+dNachkommaStellen+",2,0,0,'',false);");
	  handler.addEpilogue();
	  handler = aa.getHandler("K",true);
	  handler.addPrologue();	   
	  handler.addScript("   AFNumber_Keystroke("+dNachkommaStellen+",2,0,0,'',false);");
      handler.addScript("   var n="+dNachkommaStellen+";");
      handler.addScript("   if( (0==n) && (\",\"==event.change) )");
      handler.addScript("   {       app.beep(0);");
      handler.addScript("           event.rc=false;");
      handler.addScript("   }       ");
      handler.addEpilogue();
	}

    /**
     * Format calls AFDate_FormatEx with dd.mm.yyyy. Keystroke accepts only digits and dots and
     * refuses input once the value has more than 9 characters, i.e. at 10 characters, the length
     * of dd.mm.yyyy. Blur parses the value with AFParseDateEx; an unparseable value triggers an
     * alert and is rejected. The other date rules below attach the same Format and Keystroke pair
     * and differ only in their Blur checks.
     */
    void attachDateFormatScript(PdfObject obj)
    { EventActions aa = obj.getActions();
   	  ScriptAction handler = aa.getHandler("F",true);

   	  handler.addPrologue();	   
      handler.addScript("AFDate_FormatEx(\"dd.mm.yyyy\");");
	  handler.addEpilogue();
   	  handler = aa.getHandler("K",true);
	  handler.addPrologue();	   
      handler.addScript("  var c=event.change;");
      handler.addScript("   var success=1;");
      handler.addScript("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
      handler.addScript("   {       success=0;");
      handler.addScript("   }");
      handler.addScript("   if(event.value.length>9)");
      handler.addScript("   {       success=0;");
      handler.addScript("   }");
      handler.addScript("   if(0==success)");
      handler.addScript("   {       app.beep(0);");
      handler.addScript("           event.rc=false;");
      handler.addScript("   }       ");
      handler.addEpilogue();
   	  handler = aa.getHandler("Bl",true);
      handler.addPrologue();	   
      handler.addScript("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
      handler.addScript("   if (!date) ");
      handler.addScript("   {       app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
      handler.addScript("           event.rc = false;       ");
      handler.addScript("   }");
      handler.addEpilogue();
	}

    /**
     * Blur accepts dates from today onward, with midnight of today as the lower bound. Today's
     * date passes, while yesterday's is rejected with an alert naming today's date. An unparseable
     * value gets the format alert and is rejected.
     */
    void attachNotBeforeTodayScript(PdfObject obj)
    { EventActions aa = obj.getActions();
    	  ScriptAction handler = aa.getHandler("F",true);
   	      handler.addPrologue();	   
          handler.addScript("  AFDate_FormatEx(\"dd.mm.yyyy\");");
		  handler.addEpilogue();
    	  handler = aa.getHandler("K",true);
	      handler.addPrologue();	   
  
		  handler.addScript("  var c=event.change;");
		  handler.addScript("   var success=1;");
		  handler.addScript("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
	      handler.addScript("   {       success=0;");
	      handler.addScript("   }");
	      handler.addScript("   if(event.value.length>9)");
	      handler.addScript("   {       success=0;");
	      handler.addScript("   }");
	      handler.addScript("   if(0==success)");
	      handler.addScript("   {       app.beep(0);");
	      handler.addScript("           event.rc=false;");
	      handler.addScript("   }       ");
	      handler.addEpilogue();

    	  handler = aa.getHandler("Bl",true);
	      handler.addPrologue();	   

  
		  handler.addScript("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
		  handler.addScript("   if(date) ");
		  handler.addScript("   {       var HeutigesDatum= new Date();");
		  // Resetting the time makes the bound the start of today. Without it the bound would be
		  // the current moment, and a parsed date for today could compare as earlier.
		  handler.addScript("           HeutigesDatum.setHours(0,0,0,0);");
		  handler.addScript("           if(date.valueOf()<HeutigesDatum.valueOf())");
		  handler.addScript("           {       var strHeute=util.printd(\"dd.mm.yyyy\",HeutigesDatum);");
		  handler.addScript("                   app.alert(\"Bitte geben Sie ein Datum ein, das in der Zukunft - inklusiv heute - liegt.\\rHeute haben wir den \"+strHeute+\".\\rDaher wäre das Datum \"+strHeute+\" das erste gültige Datum.\");");
		  handler.addScript("                   event.rc=false;");
		  handler.addScript("           }");
		  handler.addScript("   }");
		  handler.addScript("   else");
		  handler.addScript("   {       app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
		  handler.addScript("           event.rc = false;       ");
		  handler.addScript("   }");
	      handler.addEpilogue();

	}

    /**
     * Works like attachNotBeforeTodayScript, but the bound is midnight at the start of tomorrow,
     * so today's date is rejected and the alert names tomorrow's date.
     */
    void attachNotBeforeTomorrowScript(PdfObject obj)
    { EventActions aa = obj.getActions();
   	  ScriptAction handler = aa.getHandler("F",true);

   	  handler.addPrologue();	   
      handler.addScript("AFDate_FormatEx(\"dd.mm.yyyy\");");
	  handler.addEpilogue();
   	  handler = aa.getHandler("K",true);
	  handler.addPrologue();	   
      handler.addScript("  var c=event.change;");
      handler.addScript("   var success=1;");
      handler.addScript("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
      handler.addScript("   {       success=0;");
      handler.addScript("   }");
      handler.addScript("   if(event.value.length>9)");
      handler.addScript("   {       success=0;");
      handler.addScript("   }");
      handler.addScript("   if(0==success)");
      handler.addScript("   {       app.beep(0);");
      handler.addScript("           event.rc=false;");
      handler.addScript("   }       ");
      handler.addEpilogue();
      
      handler = aa.getHandler("Bl",true);
      handler.addPrologue();	   
      handler.addScript("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
      handler.addScript("   if(date) ");
      handler.addScript("   {   var DatumVonHeute= new Date();          ");
      handler.addScript("       var DatumVonMorgen= new Date();         ");
      // setDate with getDate()+1 rolls over month and year ends, so on the last day of a month the
      // bound moves to the first day of the next month.
      handler.addScript("       DatumVonMorgen.setDate(DatumVonMorgen.getDate()+1);");
      handler.addScript("       DatumVonMorgen.setHours(0,0,0,0);");
      handler.addScript("       if(date.valueOf()<DatumVonMorgen.valueOf())");
      handler.addScript("       {   var strMorgen=util.printd(\"dd.mm.yyyy\",DatumVonMorgen);");
      handler.addScript("       \tapp.alert(\"Bitte geben Sie ein Datum ein, das in der Zukunft - ab Morgen - liegt.\\rMorgen haben wir den \"+strMorgen+\".\\rDaher wäre das Datum \"+strMorgen+\" das erste gültige Datum.\");");
      handler.addScript("           event.rc=false;");
      handler.addScript("       }");
      handler.addScript("   }");
      handler.addScript("   else");
      handler.addScript("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
      handler.addScript("       event.rc = false;       ");
      handler.addScript("   }");
      handler.addEpilogue();

	}

    /**
     * Blur accepts dates up to yesterday. The bound is the current moment minus one day, with the
     * time of day kept, and any later date is rejected with an alert naming that date.
     */
    void attachDateUntilYesterdayScript(PdfObject obj)
    { EventActions aa = obj.getActions();
   	  ScriptAction handler = aa.getHandler("F",true);

   	  handler.addPrologue();	   
      handler.addScript("AFDate_FormatEx(\"dd.mm.yyyy\");");
	  handler.addEpilogue();
   	  handler = aa.getHandler("K",true);
	  handler.addPrologue();	   
      handler.addScript("   var c=event.change;");
      handler.addScript("   var success=1;");
      handler.addScript("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
      handler.addScript("   {       success=0;");
      handler.addScript("   }");
      handler.addScript("   if(event.value.length>9)");
      handler.addScript("   {       success=0;");
      handler.addScript("   }");
      handler.addScript("   if(0==success)");
      handler.addScript("   {       app.beep(0);");
      handler.addScript("           event.rc=false;");
      handler.addScript("   }       ");
      handler.addEpilogue();
      
   	  handler = aa.getHandler("Bl",true);
	  handler.addPrologue();	   
      handler.addScript("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
      handler.addScript("   if(date) ");
      handler.addScript("   {    var Datum2= new Date();         ");
      handler.addScript("        Datum2.setDate(Datum2.getDate()-1);");
      handler.addScript("        if(date.valueOf()>Datum2.valueOf())");
      handler.addScript("        {   var strDatum2=util.printd(\"dd.mm.yyyy\",Datum2);");
      handler.addScript("            app.alert(\"Bitte geben Sie ein Datum ein, das in der Vergangenheit - bis Gestern - liegt.\\rGestern war der \"+strDatum2+\".\\rDaher wäre das Datum \"+strDatum2+\" das letzte gültige Datum.\");");
      handler.addScript("            event.rc=false;");
      handler.addScript("       }");
      handler.addScript("   }");
      handler.addScript("   else");
      handler.addScript("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
      handler.addScript("       event.rc = false;       ");
      handler.addScript("   }");
	  handler.addEpilogue();

	}

    /**
     * Blur accepts dates up to today. The bound is the current moment itself, and any later date
     * is rejected with an alert naming today's date.
     */
    void attachDateUntilTodayScript(PdfObject obj)
    { EventActions aa = obj.getActions();
   	  ScriptAction handler = aa.getHandler("F",true);

   	  handler.addPrologue();	   
      handler.addScript("AFDate_FormatEx(\"dd.mm.yyyy\");");
	  handler.addEpilogue();
   	  handler = aa.getHandler("K",true);
	  handler.addPrologue();	   
  
 
      handler.addScript("  var c=event.change;");
      handler.addScript("   var success=1;");
      handler.addScript("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
      handler.addScript("   {    success=0;");
      handler.addScript("   }");
      handler.addScript("   if(event.value.length>9)");
      handler.addScript("   {    success=0;");
      handler.addScript("   }");
      handler.addScript("   if(0==success)");
      handler.addScript("   {    app.beep(0);");
      handler.addScript("        event.rc=false;");
      handler.addScript("   }");
      handler.addEpilogue();
      
      handler = aa.getHandler("Bl",true);
	  handler.addPrologue();	   
      handler.addScript("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
      handler.addScript("   if(date) ");
      handler.addScript("   {   var Datum2= new Date();                         ");
      handler.addScript("       if(date.valueOf()>Datum2.valueOf())");
      handler.addScript("       {   var strDatum2=util.printd(\"dd.mm.yyyy\",Datum2);");
      handler.addScript("           app.alert(\"Bitte geben Sie ein Datum ein, das in der Vergangenheit - bis Heute - liegt.\\rHeute ist der \"+strDatum2+\".\\rDaher wäre das Datum \"+strDatum2+\" das letzte gültige Datum.\");");
      handler.addScript("           event.rc=false;");
      handler.addScript("       }");
      handler.addScript("   }");
      handler.addScript("   else");
      handler.addScript("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
      handler.addScript("       event.rc = false;       ");
      handler.addScript("   }");
	  handler.addEpilogue();

	}

    /**
     * Blur accepts dates on or after strStichtag, which is given as dd.mm.yyyy; an equal date
     * passes. strStichtag is parsed at runtime, and if it does not parse, every valid entry is
     * accepted without an alert. An empty strStichtag attaches nothing.
     */
    void attachAfterDateScript(PdfObject obj,String strStichtag)
    { if(strStichtag.length()==0) return;
      EventActions aa = obj.getActions();
   	  ScriptAction handler = aa.getHandler("F",true);

   	  handler.addPrologue();	   
   	  handler.addScript("AFDate_FormatEx(\"dd.mm.yyyy\");");
  	  handler.addEpilogue();
   	  handler = aa.getHandler("K",true);
	  handler.addPrologue();	   
  
  
	  handler.addScript("  var c=event.change;");
	  handler.addScript("   var success=1;");
	  handler.addScript("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
	  handler.addScript("   {   success=0;");
	  handler.addScript("   }");
	  handler.addScript("   if(event.value.length>9)");
	  handler.addScript("   {   success=0;");
	  handler.addScript("   }");
	  handler.addScript("   if(0==success)");
	  handler.addScript("   {   app.beep(0);");
	  handler.addScript("       event.rc=false;");
	  handler.addScript("   }");
	  handler.addEpilogue();
      
	  handler = aa.getHandler("Bl",true);
	  handler.addPrologue();	   
  
  
  
	  handler.addScript("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
	  handler.addScript("   if(date) ");
	  handler.addScript("   {   var strStichtag=\"" + strStichtag + "\"; // Variable");
	  handler.addScript("       var dateStichtag= AFParseDateEx(strStichtag,\"dd.mm.yyyy\");");
	  handler.addScript("       if(dateStichtag)");
	  handler.addScript("       {   if(date.valueOf()<dateStichtag.valueOf())");
	  handler.addScript("           {   app.alert(\"Bitte geben Sie ein Datum ab dem Stichtag \"+strStichtag+\" ein.\\rDas erste gültige Datum wäre das Datum: \"+strStichtag+\" .\");");
	  handler.addScript("               event.rc=false;");
	  handler.addScript("               }");
	  handler.addScript("           }");
	  handler.addScript("   }");
	  handler.addScript("   else");
	  handler.addScript("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
	  handler.addScript("       event.rc = false;       ");
	  handler.addScript("   }");
	  handler.addEpilogue();

	}

    /**
     * Mirror of attachAfterDateScript. Dates after strStichtag are rejected, the date itself
     * passes, and an unparseable strStichtag lets every valid entry through.
     */
    void attachBeforeDateScript(PdfObject obj,String strStichtag)
    { if(strStichtag.length()==0) return;
      EventActions aa = obj.getActions();
   	  ScriptAction handler = aa.getHandler("F",true);

   	  handler.addPrologue();	   
   	  handler.addScript("AFDate_FormatEx(\"dd.mm.yyyy\");");
  	  handler.addEpilogue();
   	  handler = aa.getHandler("K",true);
	  handler.addPrologue();	   


	  handler.addScript("  var c=event.change;");
	  handler.addScript("   var success=1;");
	  handler.addScript("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
	  handler.addScript("   {    success=0;");
	  handler.addScript("   }");
	  handler.addScript("   if(event.value.length>9)");
	  handler.addScript("   {    success=0;");
	  handler.addScript("   }");
	  handler.addScript("   if(0==success)");
	  handler.addScript("   {    app.beep(0);");
	  handler.addScript("        event.rc=false;");
	  handler.addScript("   }");
	  handler.addEpilogue();
	  handler = aa.getHandler("Bl",true);
	  handler.addPrologue();	   

 
	  handler.addScript("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
	  handler.addScript("   if(date) ");
	  handler.addScript("   {   var strStichtag=\"" + strStichtag + "\"; // Variable");
	  handler.addScript("       var dateStichtag= AFParseDateEx(strStichtag,\"dd.mm.yyyy\");");
	  handler.addScript("       if(dateStichtag)");
	  handler.addScript("       {   if(date.valueOf()>dateStichtag.valueOf())");
	  handler.addScript("           {   app.alert(\"Bitte geben Sie ein Datum bis zum Stichtag \"+strStichtag+\" ein.\\rDas letzte gültige Datum wäre der: \"+strStichtag+\" .\");");
	  handler.addScript("           \tevent.rc=false;");
	  handler.addScript("           }");
	  handler.addScript("       }");
	  handler.addScript("   }");
	  handler.addScript("   else");
	  handler.addScript("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
	  handler.addScript("       event.rc = false;       ");
	  handler.addScript("   }");
	  handler.addEpilogue();
	}


    /**
     * Blur compares the entered date with the current value of the field named strFeldname and
     * accepts equal or later dates. If that field is missing, empty or not a date, an alert
     * reports the problem, but the value is neither checked nor rejected. An entered value that
     * does not parse is rejected.
     */
    void attachAfterReferenceFieldScript(PdfObject obj,String strFeldname)
    { if(strFeldname.length()==0) return;
      // When defUsedNames is set, the reference name gets the same toPdfCompatibleName conversion
      // that attachEnableWhenFilledScript and buildShowHideScript apply to their names.
      if(settings.defUsedNames) strFeldname=XmlToPdfConverter.toPdfCompatibleName(strFeldname);
    	
      EventActions aa = obj.getActions();
   	  ScriptAction handler = aa.getHandler("F",true);

   	  handler.addPrologue();	   
   	  handler.addScript("AFDate_FormatEx(\"dd.mm.yyyy\");");
  	  handler.addEpilogue();
   	  handler = aa.getHandler("K",true);
	  handler.addPrologue();	   
  
  
      handler.addScript("  var c=event.change;");
      handler.addScript("   var success=1;");
      handler.addScript("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
      handler.addScript("   {       success=0;");
      handler.addScript("   }");
      handler.addScript("   if(event.value.length>9)");
      handler.addScript("   {       success=0;");
      handler.addScript("   }");
      handler.addScript("   if(0==success)");
      handler.addScript("   {       app.beep(0);");
      handler.addScript("           event.rc=false;");
      handler.addScript("   }       ");
	  handler.addEpilogue();
      handler = aa.getHandler("Bl",true);
	  handler.addPrologue();	   

 
      handler.addScript("  var strFNReferenzDatum=\"" + strFeldname + "\"; // Variable");
      handler.addScript("   var strReferenzDatum = getField(strFNReferenzDatum); ");
      handler.addScript("   var isReferenzDatumValid=1;");
      handler.addScript("   if(strReferenzDatum && (strReferenzDatum.value!=\"\"))");
      handler.addScript("   {    var dateReferenzDatum=AFParseDateEx(strReferenzDatum.value,\"dd.mm.yyyy\");");
      handler.addScript("        if(dateReferenzDatum)");
      handler.addScript("        {   var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");  ");
      handler.addScript("            if(date) ");
      handler.addScript("            {   if(date.valueOf()<dateReferenzDatum.valueOf())");
      handler.addScript("                {   app.alert(\"Bitte geben Sie ein Datum ab dem Stichtag \"+strReferenzDatum.value+\" ein.\\rDas erste gültige Datum wäre das Datum: \"+strReferenzDatum.value+\".\");");
      handler.addScript("                    event.rc=false;");
      handler.addScript("                }");
      handler.addScript("            }");
      handler.addScript("            else");
      handler.addScript("            {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
      handler.addScript("                event.rc = false;       ");
      handler.addScript("             }");
      handler.addScript("           }");
      handler.addScript("           else");
      handler.addScript("           {  isReferenzDatumValid=0;");
      handler.addScript("           }");
      handler.addScript("   }");
      handler.addScript("   else");
      handler.addScript("   {   isReferenzDatumValid=0;");
      handler.addScript("   }");
      handler.addScript("   if(0==isReferenzDatumValid)");
      handler.addScript("   {  app.alert(\"Satzfehler:\\rDas Feld mit dem Referenzdatum: \"+strFNReferenzDatum+\" enthält kein gültiges Datum.\\rEvtl. ist in diesem Formular auch kein Feld mit dem Namen: \"+strFNReferenzDatum+\" enthalten.\");");
      handler.addScript("   }");
	  handler.addEpilogue();
	}

    /**
     * Mirror of attachAfterReferenceFieldScript. Dates later than the reference field's value are
     * rejected and equal ones pass. A missing or invalid reference only raises the alert.
     */
    void attachBeforeReferenceFieldScript(PdfObject obj,String strFeldname)
    { if(strFeldname.length()==0) return;
      if(settings.defUsedNames) strFeldname=XmlToPdfConverter.toPdfCompatibleName(strFeldname);
    	
      EventActions aa = obj.getActions();
   	  ScriptAction handler = aa.getHandler("F",true);

   	  handler.addPrologue();	   
   	  handler.addScript("AFDate_FormatEx(\"dd.mm.yyyy\");");
  	  handler.addEpilogue();
   	  handler = aa.getHandler("K",true);
	  handler.addPrologue();	   
  
      handler.addScript("  var c=event.change;");
      handler.addScript("   var success=1;");
      handler.addScript("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
      handler.addScript("   {       success=0;");
      handler.addScript("   }");
      handler.addScript("   if(event.value.length>9)");
      handler.addScript("   {       success=0;");
      handler.addScript("   }");
      handler.addScript("   if(0==success)");
      handler.addScript("   {   app.beep(0);");
      handler.addScript("       event.rc=false;");
      handler.addScript("   }");
	  handler.addEpilogue();
   	  handler = aa.getHandler("Bl",true);
	  handler.addPrologue();	   

  
      handler.addScript("  var strFNReferenzDatum=\"" + strFeldname + "\"; // Variable");
      handler.addScript("   var strReferenzDatum = getField(strFNReferenzDatum); ");
      handler.addScript("   var isReferenzDatumValid=1;");
      handler.addScript("   if(strReferenzDatum && (strReferenzDatum.value!=\"\"))");
      handler.addScript("   {       var dateReferenzDatum=AFParseDateEx(strReferenzDatum.value,\"dd.mm.yyyy\");");
      handler.addScript("           if(dateReferenzDatum)");
      handler.addScript("           {       var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");  ");
      handler.addScript("                   if(date) ");
      handler.addScript("                   {       if(date.valueOf()>dateReferenzDatum.valueOf())");
      handler.addScript("                           {       app.alert(\"Bitte geben Sie ein Datum vor dem Stichtag \"+strReferenzDatum.value+\" ein.\\rDas letzte gültige Datum wäre das Datum: \"+strReferenzDatum.value+\".\");");
      handler.addScript("                                   event.rc=false;");
      handler.addScript("                           }");
      handler.addScript("                   }");
      handler.addScript("                   else");
      handler.addScript("                   {       app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
      handler.addScript("                           event.rc = false;       ");
      handler.addScript("                   }");
      handler.addScript("           }");
      handler.addScript("           else");
      handler.addScript("           {  isReferenzDatumValid=0;");
      handler.addScript("           }");
      handler.addScript("   }");
      handler.addScript("   else");
      handler.addScript("   {       isReferenzDatumValid=0;");
      handler.addScript("   }");
      handler.addScript("   if(0==isReferenzDatumValid)");
      handler.addScript("   {  app.alert(\"Satzfehler:\\rDas Feld mit dem Referenzdatum: \"+strFNReferenzDatum+\" enthält kein gültiges Datum.\\rEvtl. ist in diesem Formular auch kein Feld mit dem Namen: \"+strFNReferenzDatum+\" enthalten.\");");
      handler.addScript("   }");
	  handler.addEpilogue();
	}

    /**
     * Attaches a Blur check that the value equals one of the comma-separated entries; matching is
     * case-sensitive and spaces count. With every comma replaced by quote-comma-quote and the
     * result wrapped in quotes, a,b,c becomes the array literal ["a","b","c"]. On a mismatch, the
     * alert lists each allowed value on its own line and the value is rejected.
     */
    void attachAllowedValuesScript(PdfObject obj,String strKommaSeparated)
    { if(strKommaSeparated.length()==0) return;
      strKommaSeparated="\"" + StringSplitter.replace( strKommaSeparated,",","\",\"" ) +"\""; 
      EventActions aa = obj.getActions();
   	  ScriptAction handler = aa.getHandler("Bl",true);

	  handler.addPrologue();	   
      handler.addScript("   var success=0;");
      handler.addScript("");              
      handler.addScript("   var sollmenge=["+strKommaSeparated+"];");
      handler.addScript("   var strSollMenge=\"\";");
      handler.addScript("");             
      handler.addScript("   for(var n in sollmenge)");
      handler.addScript("   {       if(sollmenge[n]==event.value)");
      handler.addScript("           {    success=1; ");
      handler.addScript("           }");
      handler.addScript("           strSollMenge+=sollmenge[n]+\"\\r\";              ");
      handler.addScript("   }");
      handler.addScript("           ");
      handler.addScript("   if(0==success)");
      handler.addScript("   { ");
      handler.addScript("     var meckerstring=\"Bitte geben Sie in dieses Feld einen der folgenden Werte ein:\\r\"+strSollMenge;");
      handler.addScript("     app.alert(meckerstring);");
      handler.addScript("     event.rc = false;");
      handler.addScript("   }       ");
	  handler.addEpilogue();
	}

    /**
     * Suffix counterpart of attachStartsWithScript. The last characters of the value must equal
     * param, so with param .pdf the value x.pdf passes, while x.PDF or pdf fails.
     */
    void attachEndsWithScript(PdfObject obj,String param)
    { if(param.length()==0) return;	
      EventActions aa = obj.getActions();
   	  ScriptAction handler = aa.getHandler("Bl",true);

	  handler.addPrologue();	   


 
      handler.addScript("   var success=1;");
      handler.addScript("   var soll=\"" + param + "\";");
      handler.addScript("   if(event.value.length<soll.length)");
      handler.addScript("   {   success=0;");
      handler.addScript("   }");
      handler.addScript("   else");
      handler.addScript("   {       var ist=event.value.substring(event.value.length-soll.length,event.value.length);");
      handler.addScript("           if(soll!=ist){  success=0;}");
      handler.addScript("   }");
      handler.addScript("   if(0==success)");
      handler.addScript("   { var meckerstring=\"Der Inhalt für dieses Feld muß mit '\"+soll+\"' enden.\"");
      handler.addScript("     app.alert(meckerstring);");
      handler.addScript("     event.rc = false;");
      handler.addScript("   }       ");
      handler.addEpilogue();
    }

    /**
     * A Keystroke handler that turns a single typed lowercase letter, including ä, ö and ü, into
     * uppercase by position: strKB and strGB list the same letters in the same order. Other
     * characters, ß, and changes longer than one character pass unchanged.
     */
    void attachToUpperCaseScript(PdfObject obj)
    { EventActions aa = obj.getActions();
	   ScriptAction handler = aa.getHandler("K",true);
  	   handler.addPrologue();	   

  	   handler.addScript("  var strGB=new String(\"ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÜ\");");
  	   handler.addScript("   var strKB=new String(\"abcdefghijklmnopqrstuvwxyzäöü\"); // Reihenfolge synchron zu <strGB>"); 
  	   handler.addScript("");
  	   handler.addScript("   if(-1 != strKB.indexOf(event.change))");
  	   handler.addScript("   {       for(var i=0;i<strKB.length;i++)");
  	   handler.addScript("           {       if(event.change==strKB.substring(i,i+1))");
  	   handler.addScript("                   {       event.change=strGB.substring(i,i+1);");
  	   handler.addScript("                   }");
 	   handler.addScript("           }");
  	   handler.addScript("   }       ");
  	   handler.addEpilogue();
    }

    /**
     * Reverse mapping of attachToUpperCaseScript: a single uppercase letter from strGB becomes the
     * letter at the same index in strKB.
     */
    void attachToLowerCaseScript(PdfObject obj)
    { EventActions aa = obj.getActions();
	   ScriptAction handler = aa.getHandler("K",true);
  	   handler.addPrologue();	   

  	   handler.addScript("  var strGB=new String(\"ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÜ\");");
  	   handler.addScript("   var strKB=new String(\"abcdefghijklmnopqrstuvwxyzäöü\"); // Reihenfolge synchron zu <strGB>"); 
  	   handler.addScript("");
  	   handler.addScript("   if(-1 != strGB.indexOf(event.change))");
  	   handler.addScript("   {       for(var i=0;i<strGB.length;i++)");
  	   handler.addScript("           {       if(event.change==strGB.substring(i,i+1))");
  	   handler.addScript("                   {       event.change=strKB.substring(i,i+1);");
  	   handler.addScript("                   }");
 	   handler.addScript("           }");
  	   handler.addScript("   }       ");
  	   handler.addEpilogue();
    }

    /**
     * Converts like attachToUpperCaseScript, then rejects any change that is not a substring of
     * strGB. A deletion has an empty change, which indexOf finds at 0, so deleting still works.
     * Digits are rejected. Pasted AB passes, while pasted ab is not converted and is rejected.
     */
    void attachUpperCaseOnlyScript(PdfObject obj)
    { EventActions aa = obj.getActions();
	   ScriptAction handler = aa.getHandler("K",true);
  	   handler.addPrologue();	   

  	   handler.addScript("  var strGB=new String(\"ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÜ\");");
  	   handler.addScript("   var strKB=new String(\"abcdefghijklmnopqrstuvwxyzäöü\"); // Reihenfolge synchron zu <strGB>"); 
  	   handler.addScript("");
  	   handler.addScript("   if(-1 != strKB.indexOf(event.change))");
  	   handler.addScript("   {       for(var i=0;i<strKB.length;i++)");
  	   handler.addScript("           {       if(event.change==strKB.substring(i,i+1))");
  	   handler.addScript("                   {       event.change=strGB.substring(i,i+1);");
  	   handler.addScript("                   }");
 	   handler.addScript("           }");
  	   handler.addScript("   }");

	   handler.addScript("   if(-1 == strGB.indexOf(event.change))");
	   handler.addScript("   {       app.beep(0);event.rc=false;");
	   handler.addScript("   }");
	   handler.addEpilogue();
    }

    /**
     * Lowercase counterpart of attachUpperCaseOnlyScript, with the same outcomes for deletions and
     * pasted text.
     */
    void attachLowerCaseOnlyScript(PdfObject obj)
    { EventActions aa = obj.getActions();
	   ScriptAction handler = aa.getHandler("K",true);
  	   handler.addPrologue();	   
  	   
  	   handler.addScript("  var strGB=new String(\"ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÜ\");");
  	   handler.addScript("   var strKB=new String(\"abcdefghijklmnopqrstuvwxyzäöü\"); // Reihenfolge synchron zu <strGB>"); 
  	   handler.addScript("");
  	   handler.addScript("   if(-1 != strGB.indexOf(event.change))");
  	   handler.addScript("   {       for(var i=0;i<strGB.length;i++)");
  	   handler.addScript("           {       if(event.change==strGB.substring(i,i+1))");
  	   handler.addScript("                   {       event.change=strKB.substring(i,i+1);");
  	   handler.addScript("                   }");
 	   handler.addScript("           }");
  	   handler.addScript("   }");

	   handler.addScript("   if(-1 == strKB.indexOf(event.change))");
	   handler.addScript("   {       app.beep(0);event.rc=false;");
	   handler.addScript("   }");
	   handler.addEpilogue();
    }

    /**
     * A Keystroke handler that accepts a change only if it occurs in the string 0123456789.
     * Deletions pass because the empty change is found at 0. A pasted 345 passes as a substring,
     * while 35 is rejected.
     */
    void attachDigitsOnlyScript(PdfObject obj)
    { EventActions aa = obj.getActions();
	   ScriptAction handler = aa.getHandler("K",true);
  	   handler.addPrologue();	   
 	
	   handler.addScript("  var strZiffern=\"0123456789\";  ");
  	   handler.addScript("   if(-1 == strZiffern.indexOf(event.change))");
  	   handler.addScript("   {       app.beep(0);event.rc=false;");
  	   handler.addScript("   }");
  	   handler.addEpilogue();
    }

    /**
     * Keystroke accepts digits and a colon and refuses input once the value has more than 4
     * characters, so at most five, as in 23:59. Blur needs the colon at index 1 or 2 with at least
     * one character after it, hours from 0 to 23 and minutes from 0 to 59. It then rewrites the
     * value with the hours unpadded and the minutes padded, so 09:5 becomes 9:05; anything else
     * triggers an alert and is rejected.
     */
    void attachTimeScript(PdfObject obj)
    { EventActions aa = obj.getActions();
	   ScriptAction handler = aa.getHandler("K",true);
  	   handler.addPrologue();	   

   	   handler.addScript("  var c=event.change;");
   	   handler.addScript("   var success=1;");
   	   handler.addScript("   if( (c<\"0\") || (c>\"9\"))");
   	   handler.addScript("   {       success=0;");
   	   // A colon is accepted only while the value has none yet, so a second colon cannot be typed.
   	   handler.addScript("           if( (c==\":\")  && (-1==event.value.indexOf(':')) )");
   	   handler.addScript("           {       success=1;");
   	   handler.addScript("           }");
   	   handler.addScript("   }");
   	   handler.addScript("   if(event.value.length>4)");
   	   handler.addScript("   {       success=0;");
   	   handler.addScript("   }");
   	   handler.addScript("   if(0==success)");
   	   handler.addScript("   {       app.beep(0);");
   	   handler.addScript("           event.rc=false;");
   	   handler.addScript("   }       ");
   	   handler.addEpilogue();
      
   	   handler = aa.getHandler("Bl",true);
	   handler.addPrologue();	   
   	   handler.addScript("   var success=true;");
   	   handler.addScript("   var pos=event.value.indexOf(':');");
   	   handler.addScript("   if( ( (1==pos) || (2==pos) ) && (pos+1<event.value.length) )");
   	   handler.addScript("   {                                       ");
   	   handler.addScript("           var strHours=event.value.substring(0,pos);");
   	   handler.addScript("           var strMin=event.value.substring(pos+1,event.value.length);");
   	   handler.addScript("           var dHour=new Number(strHours);");
   	   handler.addScript("           var dMin=new Number(strMin);");
   	   handler.addScript("           if( (dHour<0) || (dHour > 23) )");
   	   handler.addScript("           {       success=false;                  ");
	   handler.addScript("           }");
   	   handler.addScript("           if( (dMin<0) || (dMin > 59) )");
   	   handler.addScript("           {       success=false;                  ");
	   handler.addScript("           }");
   	   handler.addScript("           if(true==success)");
   	   handler.addScript("           {                       ");
   	   handler.addScript("                   strHour=\"\"+dHour;                     ");
   	   handler.addScript("                   if(dMin<10)");
   	   handler.addScript("                   {       strMin=\"0\"+dMin;                              ");
   	   handler.addScript("                   }");
   	   handler.addScript("                   else");
   	   handler.addScript("                   {       strMin=\"\"+dMin;");
   	   handler.addScript("                   }");
   	   handler.addScript("                   event.target.value=strHour+\":\"+strMin;                                                ");
   	   handler.addScript("           }               ");
   	   handler.addScript("   }");
   	   handler.addScript("   else");
   	   handler.addScript("   {  success=false;");
   	   handler.addScript("   }");
   	   handler.addScript("   ");
	   handler.addScript("    if(false==success)");
   	   handler.addScript("    {      app.alert(\"Bitte geben Sie eine Uhrzeit wie folgt formatiert ein: (h)h:(m)m\");");
   	   handler.addScript("           event.rc=false;");
	   handler.addScript("    }");
	   handler.addEpilogue();
    }

    /**
     * Collects the names of TEXTFIELD, TEXTAREA, DROPDOWN and CHECKBOX elements on the frame's
     * page whose rectangle lies entirely inside the frame, edges included. The names are appended
     * to _list, or to a new list if _list is null. Example: a frame at x 100 with width 200 spans
     * 100 to 300; a field at x 150 with width 160 ends at 310 and is left out. A null frame or
     * document returns the list as it is, and a cursor not on a FRAME is only logged.
     */
    ArrayList collectFrameFields(XmlCursor2 cFRAME,ArrayList _list,XmlDocument2 xml)
    { 
      ArrayList list =_list;	
	  if(null==list) list =new ArrayList();
      if(null==cFRAME) return list;
      if(null==xml) return list;
      if( false== "FRAME".equals(cFRAME.getName()) )
      {  log.error("getObjectListFromFrame() should only be called upon CIRALI-objects of the 'FRAME'-type ");
      }

      // The frame name is used only in the debug message.
      String strFRAMENAME = cFRAME.getAttribute("name","");
   
      int zerobasedPageidx=cFRAME.getIntAttribute("page",0);
      double fr_x = cFRAME.getDoubleAttribute("x",0.0);
      double fr_x2 = fr_x + cFRAME.getDoubleAttribute("width",0.0);

      double fr_y = cFRAME.getDoubleAttribute("y",0.0);
      double fr_y2 = fr_y + cFRAME.getDoubleAttribute("height",0.0);
        
      XmlCursor2 cursor = xml.findCursor("OBJECTS");
      cursor.firstChild();        
      while(cursor.exists())
      { String elem = cursor.getName();

        if( elem.equals("TEXTFIELD") || elem.equals("TEXTAREA") ||
            elem.equals("DROPDOWN") || elem.equals("CHECKBOX"))
        { if( zerobasedPageidx==cursor.getIntAttribute("page",0))
          { boolean bContains=true;

            double obj_x = cursor.getDoubleAttribute("x",0.0);
            double obj_x2 = obj_x + cursor.getDoubleAttribute("width",0.0);

            double obj_y = cursor.getDoubleAttribute("y",0.0);
            double obj_y2 = obj_y + cursor.getDoubleAttribute("height",0.0);
        
            if( (obj_x < fr_x) || (obj_x2 > fr_x2) ) bContains=false;
            if( (obj_y < fr_y) || (obj_y2 > fr_y2) ) bContains=false;

			if(true==bContains)
		    { String name = cursor.getAttribute("name","");
			  // With defUsedNames the pdfname attribute supplies the name, falling back to name; a
			  // field whose name is still empty is not added.
			  if( settings.defUsedNames) name=cursor.getAttribute("pdfname",name);
            
			  if( name.length() >0  )
              { list.add(name);
				log.debug("getObjectListFromFrame added:"+name+" to "+strFRAMENAME );
			  } // end of if( name.length() >0  ) 
		    } // end of if(true==bContains
		  } // end of if( zerobasedPageidx==cursor.getIntAttribute("page",0))
        } // end of if( elem.equals("TEXTFIELD") || ...

        cursor.nextElement();
      } // end of while cursor.exists



      return list;
    }
    
    /**
     * Turns strParams, a comma-separated list of frame or field names, into Blur calls of
     * SYS_EWB(event.value,"target"), so each target is enabled only while this field is not empty.
     * A name matching a FRAME element expands, through collectFrameFields, to every field inside
     * that frame. Any other name is taken as a field name. An empty strParams or an empty
     * resulting list attaches nothing.
     */
    void attachEnableWhenFilledScript(PdfObject obj,String strParams,XmlDocument2 xml)
    { if(strParams.length()==0) return;	

      ArrayList list = new ArrayList();
      String objFramename;
      int ctr=0;
      boolean bFound=false;
      // The loop ends when getSegment returns null, and empty segments are skipped.
      while( null!=(objFramename=StringUtils.getSegment(strParams,ctr,","))  )
      { if(objFramename.length()>0)
	    { if( settings.defUsedNames ) objFramename=XmlToPdfConverter.toPdfCompatibleName(objFramename);
	      if( null!=xml )
		  { bFound=false;
		    XmlCursor2 c = xml.findCursor("OBJECTS.FRAME");
		    // The search stops at the first FRAME with a matching name, so only that frame's
		    // fields are added.
		    while( c.exists() && (false==bFound) )
		    { String objName=c.getAttribute("name","");
			  // When defUsedNames is set, the FRAME name gets the same conversion as the
			  // configured name, so both sides of the comparison are in converted form.
			  if( settings.defUsedNames && (objName.length()>0)) objName=XmlToPdfConverter.toPdfCompatibleName(objName);
			  
              if(objFramename.equals(objName))
              { bFound=true;
                list = collectFrameFields(c,list,xml);	
              }
		      c.nextSameName();
		    }
		    // A name that matches no frame is kept and treated as a field name; without a
		    // document, every name is treated that way.
		    if(false==bFound) list.add(objFramename);
		  }
		  else
		  { list.add(objFramename); 
		  } // else of if(null!=xml )
	    }
	  ctr++;
	  } // end of while( null!=(objFramename=StringUtils.getSegment(strParams,ctr,","))  )




      if(list.size()>0)
  	  {        
        EventActions aa = obj.getActions();
   	    ScriptAction handler = aa.getHandler("Bl",true);
  	  
        // One call is added per entry, in list order, so a field reached through two frames gets
        // two calls.
        for(int i=0;i<list.size();i++ )
        { handler.addScript("SYS_EWB(event.value,\""+list.get(i)+"\");");      
        }
  	  }
    }

	
	/**
	 * Builds the JavaScript for a checkbox in a group or exclusive group. The CheckboxGroup
	 * manager is tried first, and if it yields no non-blank code the script is built here. Group
	 * members copy this box's value, and in an exclusive group every other member is set to "Off"
	 * when this box is "Yes". Next, the enable/disable scripts of every checkbox recorded in
	 * aScriptRetVal.touched are appended, this box's own last. A null aScriptRetVal throws
	 * NullPointerException.
	 */
	public String buildCheckboxScript(PdfObject cb, XmlDocument2 xml,XmlCursor2 cursor,String name, CheckboxGroup javascriptCBManager,ScriptResult aScriptRetVal )
	{ String strRetVal="";

	  if(null==aScriptRetVal) throw new NullPointerException("Der Parameter PdfJavascriptCheckboxRetVal aScriptRetVal darf nicht den Wert null haben.");

 	  int group		 = cursor.getIntAttribute("group",0);
	  int excl_group = cursor.getIntAttribute("group_exclusive",0);
	  if(0!=group || 0!=excl_group )
	  {  boolean bDone=false;	
		 if(null!=javascriptCBManager) 
		 { javascriptCBManager.resetStates();
		   FieldDescriptor aCB = new FieldDescriptor();
		 
           aCB.name = cursor.getAttribute("name","");
		   if( settings.defUsedNames ) aCB.name = cursor.getAttribute("pdfname",aCB.name);
		  
		   aCB.exclusiveGroup = cursor.getIntAttribute("group_exclusive",0);
		   aCB.group          = cursor.getIntAttribute("group",0);

           // The returned ScriptResult replaces the parameter, so the touched map used below is
           // the one the manager returned.
           aScriptRetVal=javascriptCBManager.applyExclusion( aCB,aScriptRetVal );
           if(null!=aScriptRetVal)
           { String strComplete=aScriptRetVal.declarations + aScriptRetVal.updates;
			 if(strComplete.trim().length()>0)
			 { strRetVal+=strComplete;
			   bDone=true;
	  	  	 }
	  	   }
		 }

  	     if(false==bDone)
  	     {   
   	       ArrayList groupnames;
		   if(group!=0 )
           { groupnames = findGroupFieldNames(xml,"CHECKBOX",group);
             // A group containing only this box has no partners and is treated as no group.
             if(groupnames.size()==1) groupnames=null;
		   } else groupnames=null;
   		
		   // group is reused for the exclusive group number, since the ordinary group number is no
		   // longer needed.
		   group = cursor.getIntAttribute("group_exclusive",0);
		   ArrayList egroupnames;
		   if(group!=0 ) 
		   { egroupnames = findExclusiveGroupFieldNames(xml,"CHECKBOX",group);
             if(egroupnames.size()==1) egroupnames=null;
		   } else egroupnames=null;
	  
		   if( (groupnames!=null) || (egroupnames!=null) )
           {   if(groupnames!=null)
  	  	  	   {  strRetVal+="var FI=getField(\""+name+"\");";
 			      for(int ctr=0; ctr<groupnames.size(); ctr++ )
		          {  String tmp = (String)groupnames.get(ctr);
			         if( tmp.equals(name) ) continue;
 			         strRetVal+="var F"+ctr+" = getField(\""+tmp+"\"); F"+ctr+".value"+" = FI.value;" ;
 		          }
	       	   } // end of if(groupnames!=null)

		       if(egroupnames!=null)   
		       {
  			      strRetVal+="var FE=getField(\""+name+"\"); ";
		          // Clearing happens only while this box is on, so unchecking it leaves the other
		          // boxes as they are.
		          strRetVal+="if (\"Yes\"==FE.value) {" ;
			      for(int ctr=0; ctr<egroupnames.size(); ctr++ )
		          { String tmp = (String)egroupnames.get(ctr);
			        if( tmp.equals(name) ) continue;
			        strRetVal+="var FE"+ctr+" = getField(\""+tmp+"\"); FE"+ctr+".value = \"Off\"; " ;
 		          }
		          strRetVal+="}";
		       } // end of if(egroupnames!=null)
           } // end of if( (groupnames!=null) || (egroupnames!=null) )
  	   } // end of if(false==bDone)
	  } // end of if(0!=group || 0!=excl_group )
	  
      // touched works as a set keyed by name. Names already present from earlier use of the same
      // ScriptResult also count, so their checkboxes' enable/disable scripts are emitted again.
      aScriptRetVal.touched.put(name,name);
	  
	  // The scan walks all CHECKBOX elements in document order, so the appended scripts follow
	  // document order rather than the order in which names were recorded.
	  cursor = xml.findCursor("OBJECTS.CHECKBOX");
	  String strOwnCode="";
	  while( cursor.exists())
   	  { String objname = cursor.getAttribute("name","");
   	  	if( settings.defUsedNames ) objname=cursor.getAttribute("pdfname",objname);
   	  	
   	  	// Names are looked up in the form they were stored in: pdfname when defUsedNames is set.
   	  	Object entryFound= aScriptRetVal.touched.get(objname);
   	  	
   	  	if(null!=entryFound)
   	  	{ if(objname.equals(name))
		  { strOwnCode=buildCheckboxEventScript( cb,cursor,xml,objname );
		  }
		  else
		  { strRetVal+=buildCheckboxEventScript( cb,cursor,xml,objname );		
		  }
   	  	}
   	  	
        cursor.nextSameName();
   	  }
   	  
   	  // Appending this box's own code last makes its SYS_EWM and SYS_AWM calls run after those of
   	  // the other touched boxes, so its settings win for any field both of them affect.
   	  strRetVal+=strOwnCode;
	  
	  return strRetVal;
	}

	/**
	 * Scans validate1 to validate6 of the checkbox for einschaltenwennmarkiert and
	 * ausschaltenwennmarkiert. It concatenates the blocks that buildShowHideScript produces from
	 * the matching valparamN, dropping blank results.
	 */
	String buildCheckboxEventScript(PdfObject cb, XmlCursor2 cursor,XmlDocument2 xml,String objname)
    {
      String strRetVal="";

      for(int ctr=1;ctr<7;ctr++)              // searching for enable/disable rules of the checkbox
      { String validate = cursor.getAttribute("validate" + ctr,"").toLowerCase();
      	if(validate.length()==0) continue;
      	if(validate.equals("einschaltenwennmarkiert"))
      	{ String strScriptCode=buildShowHideScript(true,cb,cursor.getAttribute("valparam" + ctr,""),xml,objname);	
      	  if(strScriptCode.trim().length()>0)
      	  { strRetVal+=strScriptCode;
      	  }	
      	}
      	
      	if(validate.equals("ausschaltenwennmarkiert"))
      	{ String strScriptCode=buildShowHideScript(false,cb,cursor.getAttribute("valparam" + ctr,""),xml,objname);
      	  if(strScriptCode.trim().length()>0)
      	  { strRetVal+=strScriptCode;
      	  }	
      	}
      }

      return strRetVal;
    }



	/**
	 * Resolves strParams to target names exactly as attachEnableWhenFilledScript does. It then
	 * emits one SYS_EWM call per target when bEinschalten is true, otherwise one SYS_AWM call, all
	 * wrapped in braces. Example: with no frame named A, checkbox cb and strParams A give
	 * {SYS_EWM("cb","A");}.
	 */
	String buildShowHideScript(boolean bEinschalten,PdfObject obj,String strParams,XmlDocument2 xml,String _name)
    { String strRetVal="";
      if(strParams.length()==0) return "";	

      ArrayList list = new ArrayList();
      String objFramename; 
      int ctr=0;
      boolean bFound=false;
      while( null!=(objFramename=StringUtils.getSegment(strParams,ctr,","))  )
      { if(objFramename.length()>0)
	    { if( settings.defUsedNames ) objFramename=XmlToPdfConverter.toPdfCompatibleName(objFramename);
	      if( null!=xml )
		  { bFound=false;
		    XmlCursor2 c = xml.findCursor("OBJECTS.FRAME");
		    while( c.exists() && (false==bFound) )
		    { String objName=c.getAttribute("name","");
			  if( settings.defUsedNames && (objName.length()>0)) objName=XmlToPdfConverter.toPdfCompatibleName(objName);
			  
              if(objFramename.equals(objName))
              { bFound=true;
                list = collectFrameFields(c,list,xml);	
              }
		      c.nextSameName();
		    }
		    if(false==bFound) list.add(objFramename);
		  }
		  else
		  { list.add(objFramename); 
		  } // else of if(null!=xml )
	    }
	  ctr++;
	  } // end of while( null!=(objFramename=StringUtils.getSegment(strParams,ctr,","))  )


      if(list.size()>0)
  	  { 
        // The braces are emitted only for a non-empty list, so a list without targets yields an
        // empty string rather than an empty block.
        strRetVal+="{"; // Namespace
        String objName;
        // When defUsedNames is set, _name gets the same toPdfCompatibleName conversion as the
        // target names.
        if( settings.defUsedNames ) objName=		XmlToPdfConverter.toPdfCompatibleName(_name);
        else                        objName=_name;

        for(int i=0;i<list.size();i++ )
        { if(bEinschalten)
          {	strRetVal+="SYS_EWM(\""+objName+"\",\""+list.get(i)+"\");";
          }
          else
          {	strRetVal+="SYS_AWM(\""+objName+"\",\""+list.get(i)+"\");";
          }
        }      
  	    strRetVal+="}";
  	  }
      return strRetVal;
    }



	/**
	 * Returns, in document order, the names of all OBJECTS children of the given element type
	 * whose group attribute equals group. It uses pdfname when defUsedNames is set and skips empty
	 * names. The caller's own field is included, which is why callers treat a one-entry list as no
	 * group. A group of 0 would match every element without a group attribute.
	 */
	public ArrayList findGroupFieldNames(XmlDocument2 xml,String type,int group)
    {  ArrayList list = new ArrayList();
   	   XmlCursor2 c = xml.findCursor("OBJECTS."+type);
   	   while( c.exists())
   	   { if(c.getIntAttribute("group",0) == group)
          { String name = c.getAttribute("name","");
            if( settings.defUsedNames ) name=c.getAttribute("pdfname",name);
          	if( 0!=name.length())
          	{ list.add(name);
		  	}
   		  }
          c.nextSameName();
   	   }
   	   return list;
    }

  /**
   * Same as findGroupFieldNames, but matches on the group_exclusive attribute.
   */
  public ArrayList findExclusiveGroupFieldNames(XmlDocument2 xml,String type,int group)
    {  ArrayList list = new ArrayList();
   	   XmlCursor2 c = xml.findCursor("OBJECTS."+type);
   	   while( c.exists())
   	   { if(c.getIntAttribute("group_exclusive",0) == group)
          { String name = c.getAttribute("name","");
			if( settings.defUsedNames ) name=c.getAttribute("pdfname",name);
          	if( name.length() != 0)
          	{ list.add(name);    		  		
		  	}
          }
          c.nextSameName();
   	   }
   	   return list;
    }
  
  /**
   * Replaces the dots in string with underscores using StringSplitter.replace, the same helper
   * that builds the allowed-values list.
   */
  public static String dotsToUnderscores(String string)
  { return StringSplitter.replace( string , ".","_");
  }
}
