/*
 * Builds the form JavaScript for a PDF from an XML form description whose OBJECTS element holds
 * fields such as TEXTFIELD, TEXTAREA, DROPDOWN, CHECKBOX and FRAME. The static methods return
 * document-level function sources (getBgColor, getBorderColor, SYS_FILL, SYS_EWM, SYS_AWM,
 * SYS_EWB, SYS_CHECK_MF_FIELDS, SYS_PA2_SUBMIT and a reset function) that call one another at run
 * time, so a document needs every function its field scripts name. The instance methods read the
 * validate1..validate6 and valparam1..valparam6 attributes of a field and attach scripts to its
 * additional actions under the F, K and Bl keys; checkbox code is returned as a string instead.
 * pdfOptions.defusednames decides whether fields are addressed by their pdfname or their name
 * attribute. Field content is also prepared on the Java side: date and time prefill, page-number
 * text and removal of display formatting.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlCursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Holds only the options object; the static methods share no state, and the instance methods read
 * nothing but pdfOptions.defusednames.
 */
public class PdfJavascriptEngine {

    private static Logger logger = Logger.getLogger(PdfJavascriptEngine.class.getName());

    /**
     * Read by every instance method that resolves field or frame names, so it must be non-null
     * before any of them runs, or a NullPointerException is thrown at the first read.
     */
    private PdfOptions pdfOptions;
	
    
	/**
	 * Keeps the passed options by reference, so later changes to defusednames affect scripts
	 * generated afterwards.
	 */
	public PdfJavascriptEngine( PdfOptions pdfOptions ) {
	    this.pdfOptions = pdfOptions;
	}
    
    /**
     * Escapes text so it can sit inside a parenthesised string: backslashes are doubled,
     * parentheses get a backslash, CR is dropped and LF becomes the two characters backslash and
     * r. Example: a(b) followed by CR LF and c becomes a\(b\)\rc.
     */
    public static String codeEscaper(String text) {
        // Backslashes must be doubled first; done later, the backslashes added in front of the
        // parentheses would be doubled as well.
        text = Jre131.replaceAll(text, "\\", "\\\\");
        text = Jre131.replaceAll(text, "(", "\\(");
        text = Jre131.replaceAll(text, ")", "\\)");
        // CR is removed before LF is converted, so a CR LF pair yields a single \r rather than two
        // line breaks.
        text = Jre131.replaceAll(text, "\r", "");
        text = Jre131.replaceAll(text, "\n", "\\r");
        return text;
    }

    /**
     * Expands a page-display parameter: text in double quotes is copied literally, and the
     * comma-separated tokens between the quoted parts become page numbers or stay as text.
     * Example: the parameter "Seite "CP" von "MP with page 0 on the cursor and highpane 2 gives
     * Seite 1 von 3.
     */
    static String strGetNewValue(String m_params, XmlCursor cursor, int highpane, XmlCursor objectscursor) {
        try {
            // Empty input returns an empty string at once; a null input throws inside the try, so
            // the catch returns that null unchanged.
            if (m_params.length() <= 0) {
                return "";
            }

            boolean isLiteralFirst = false;
            // When the text starts with a quote, the piece before it is empty, so counting starts
            // at 1 to keep the quoted pieces on the odd indexes.
            if (m_params.startsWith("\"")) {
                isLiteralFirst = true;
            }
            final String unMaskiertesHochkomma =  "\\\"";
            final String maskiertesHochkomma = "--maskiertesHochkomma--";

            // Escaped quotes (backslash plus quote) are swapped for a placeholder so the quote
            // split below does not treat them as delimiters.
            String strIntermediate = Jre131.replaceAll(m_params, unMaskiertesHochkomma, maskiertesHochkomma);

            int LiteralsRestclass = 1;
            // With the split on quotes, odd-indexed pieces are the quoted literals and
            // even-indexed ones hold placeholders; LiteralsRestclass is the remainder that marks a
            // literal.
            int count = isLiteralFirst ? 1 : 0;
            String strResult = "";
            String strParam;
            // The loop ends when parseEntry returns null; count advances by one per piece, so
            // literals and placeholder pieces alternate.
            while (null != (strParam = Ct.parseEntry(strIntermediate, count, "\""))) {
                // Abschnitte in Anfuehrungszeichen sind Literale und werden
                // unveraendert uebernommen.
                if (LiteralsRestclass == (count % 2)) {
                    // Inside literals the placeholder becomes a plain quote again, and a backslash
                    // followed by n becomes a real newline.
                    strParam = Jre131.replaceAll(strParam, maskiertesHochkomma, "\"");
                    strParam = Jre131.replaceAll(strParam, "\\n", "\n");
                    if (strParam.length() > 0) {
                        strResult += strParam;
                    }
                    count++;
                    continue;
                }
                // Kommagetrennte Platzhalter: CP = aktuelle Seite, MP = highpane+1,
                // sonst die Seite des gleichnamigen Objekts oder der Text selbst.
                String strSubParam;
                int subcount = 0;
                // A placeholder piece may hold several tokens, such as CP,MP; their results are
                // appended with no separator, and empty tokens between commas are skipped.
                while (null != (strSubParam = Ct.parseEntry(strParam, subcount, ","))) {
                    if (strSubParam.length() > 0) {
                        // CP takes the zero-based page attribute of the field itself and adds 1,
                        // so page 0 prints as 1.
                        if (strSubParam.equalsIgnoreCase("CP")) {
                            strResult += "" + (cursor.getIntAttribute("page", 0) + 1);
                        } else if (strSubParam.equalsIgnoreCase("MP")) {
                            // MP is highpane plus 1; with highpane 4 the text becomes 5.
                            strResult += (highpane + 1);
                        } else if ((null != objectscursor) && (objectscursor.isValid())) {
                            // Works on a copy so the caller's objectscursor stays at its starting
                            // sibling for the next token.
                            XmlCursor copy = objectscursor.copy();
                            boolean bFound = false;
                            // Walks the siblings until the first object whose name matches the
                            // token ignoring case; its zero-based page plus 1 is appended, and
                            // later objects of the same name are not looked at.
                            while ((copy.isValid()) && (false == bFound)) {
                            	String strName = copy.getStringAttribute("name", "");
                                if (strName.length() > 0) {
                                    if (strName.equalsIgnoreCase(strSubParam)) {
                                        bFound = true;
                                        strResult += "" + (copy.getIntAttribute("page", 0) + 1);
                                    }
                                }
                                copy.nextSibling();
                            }
                            // A token that is not CP or MP and names no object is copied into the
                            // result as it stands.
                            if (false == bFound) {
                                strResult += strSubParam;
                            }
                        } else {
                            strResult += strSubParam;
                        }
                    }// if
                    subcount++;
                }// while
                count++;
            } // while
            return strResult;
        } catch (RuntimeException ex) {
            // Any RuntimeException during expansion is logged and the raw parameter is returned,
            // so the field shows the unexpanded text instead of failing.
            logger.error(ex);
            return m_params;
        }
    }
	
	//****************************************************************************
	
    private static double round(double in) {
        // Rounds half up to three decimals through an int cast. Example: 128/255 = 0.50196, times
        // 1000 plus 0.5 gives 502.46, truncated to 502, so the result is 0.502.
        return ((int) (in * 1000.0 + 0.5)) / 1000.0;
    }

	//----------------------------------------------------------------------------

	public static String getMemorizeBorderColorsSource_Borders_No() {
		// Generated getBorderColor for forms without borders: a checkbox field gets the RGB array
		// 0,0,0 (black) and every other field or unknown name gets color.transparent.
		String strRetVal="";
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


	//****************************************************************************

	public static String getMemorizeBorderColorsSource_Borders_Yes(CiraliXmlDocument xml, boolean defusednames) {
		// Generates a getBorderColor(fn) function that returns one shared black variable for each
		// field showing a border, and color.transparent for all others. Example: a TEXTFIELD a as
		// first child and a CHECKBOX b as second give var BD_1, then if(fn=="a") return BD_1; and
		// if(fn=="b") return BD_1;.
		String strRetVal="";

		String strVAR_DECLS="";
    	XmlCursor cursor = xml.locate("OBJECTS");
    	
		// Walks all direct children of OBJECTS in document order; only the four field element
		// types take part.
		cursor.firstChild();
		String strBodyOfFunctiongetBgColor="";
		int ctr=1;
    	PdfStringMap map = new PdfStringMap();
   		while(cursor.isValid()) {
   			String elem=cursor.getName();
   			if(elem.equals("TEXTFIELD")||elem.equals("TEXTAREA")||elem.equals("DROPDOWN")||elem.equals("CHECKBOX"))
   			{
   				String name=cursor.getStringAttribute("name","");
   				if(name.length()>0)
   				{
   				    // With defusednames the pdfname attribute is used and the plain name is the
   				    // fallback, so the generated comparison matches the field name in the PDF.
   				    if(defusednames) name=cursor.getStringAttribute("pdfname",name);
					// A missing border attribute counts as true; checkboxes are governed by
					// printborder instead of border.
					boolean bShowBorder = cursor.getBoolAttribute("border",true);
					if(elem.equals("CHECKBOX"))
					{
						bShowBorder = cursor.getBoolAttribute("printborder",true);
					}

   					if(bShowBorder)
   					{
   						String strColorVarName;
   						
   						// All bordered fields share the same colour literal, so only the first one
   						// declares BD_<ctr>; every later field reuses the variable name stored in
   						// the map.
   						if(map.contains("[\"RGB\",0.0,0.0,0.0]")) {
   							strColorVarName=map.find("[\"RGB\",0.0,0.0,0.0]","var BD_"+ctr);
   						}
   						else {
   							strColorVarName = "BD_" + ctr;		
   							map.addreplace("[\"RGB\",0.0,0.0,0.0]",strColorVarName);
   							strVAR_DECLS+="var "+strColorVarName+"="+ "[\"RGB\",0.0,0.0,0.0]"+";\n";
   						}
   						// Field names go straight into the JavaScript string literal, so a name
   						// must not hold a double quote.
   						strBodyOfFunctiongetBgColor+="if(fn==\"" + name + "\") return "+strColorVarName+";\n";
   					}
   				}
   			}
   			// ctr grows for every child, field or not, so variable suffixes follow the child
   			// position and can skip numbers, such as BD_3 after a frame.
   			ctr++;
        	cursor.nextSibling();
		}// while
		
		// Declarations go first, then one if-line per field, then the transparent fallback for
		// names not listed.
		strRetVal+="function getBorderColor(fn)";
		strRetVal+="{\n";
		strRetVal+=strVAR_DECLS;
		strRetVal+=strBodyOfFunctiongetBgColor;
		strRetVal+="    return color.transparent;";
		strRetVal+="}";
		
		return strRetVal;
	}

	//****************************************************************************

	public static String getMemorizeBgColorsSource(CiraliXmlDocument xml) {
		// Generates getBgColor(fn), which returns each field's background colour from its red,
		// green and blue attributes; only fields with a non-empty pdfname are listed, whatever
		// defusednames says.
		String strRetVal="";

		// BG_DISABLED is declared first and holds the same RGB literal that the generated scripts
		// use as the fill of read-only fields.
		String strVAR_DECLS=
    			"var BG_DISABLED=[\"RGB\",0.749,0.749,0.749];\n";
    	XmlCursor cursor = xml.locate("OBJECTS");
		cursor.firstChild();
		String strBodyOfFunctiongetBgColor="";
		int ctr=1;
    	PdfStringMap map = new PdfStringMap();
   		while(cursor.isValid()) {
   			String elem=cursor.getName();
   			if(elem.equals("TEXTFIELD")||elem.equals("TEXTAREA")||elem.equals("DROPDOWN")||elem.equals("CHECKBOX"))
   			{
				String pdfname=cursor.getStringAttribute("pdfname","");
				if(pdfname.length()>0)
				{
		   			// Each channel defaults to 255, so a field without colour attributes maps to
		   			// 1.0,1.0,1.0.
		   			int xmlRed=cursor.getIntAttribute("red",255);
					int xmlGreen=cursor.getIntAttribute("green",255);
					int xmlBlue=cursor.getIntAttribute("blue",255);
					// Each channel is scaled to 0..1 and rounded to three decimals. Example: red
					// 255, green 128, blue 0 give =["RGB",1.0,0.502,0.0]; with the leading equals
					// sign and the semicolon included, so the declaration below is just var plus
					// name plus this string.
					String strColorString="=[\"RGB\"," + round(xmlRed/255.0) + "," + round(xmlGreen/255.0) + "," + round(xmlBlue/255.0) + "];";

					String strColorVarName;
					// Fields with identical colour text share one variable; the first field with
					// that colour names it after its child position, such as BG_4.
					if(map.contains(strColorString))
					{
						strColorVarName=map.find(strColorString,"var BG_"+ctr);
					}
					else
					{
						strColorVarName = "BG_" + ctr;		
						map.addreplace(strColorString,strColorVarName);
						strVAR_DECLS+="var "+strColorVarName+strColorString+"\n";
					}
		   			// A transparent field still gets its colour declared, but its line returns
		   			// color.transparent; all other fields return their colour variable.
		   			if(true == cursor.getBoolAttribute("transparent",false))
		   			{
						strBodyOfFunctiongetBgColor+="  if(fn==\"" + pdfname + "\") return color.transparent;\n";
					}
		   			else if(cursor.getStringAttribute("name","").trim().length()>0) {
						strBodyOfFunctiongetBgColor+="  if(fn==\"" + pdfname + "\") return "+strColorVarName+";\n";
					}
   					else
   					{
						strBodyOfFunctiongetBgColor+="  if(fn==\"" + pdfname + "\") return "+strColorVarName+";\n";
					}
   				}
   			}
   			ctr++;
        	cursor.nextSibling();
		}// while
		
		// Same layout as getBorderColor: declarations, per-field lines, and color.transparent for
		// any name not listed.
		strRetVal+="function getBgColor(fn)";
		strRetVal+="{\n";
		strRetVal+=strVAR_DECLS;
		strRetVal+=strBodyOfFunctiongetBgColor;
		strRetVal+="    return color.transparent;";
		strRetVal+="}";
		return strRetVal;
	}

	//****************************************************************************
	
	public static String getEinschaltenWennMarkiertSourceCode() {
		// Generated SYS_EWM(f1,f2): while checkbox f1 is unchecked, f2 is read-only with the
		// disabled fill; once checked, f2 is editable with its getBgColor colour. Needs SYS_FILL
		// and getBgColor in the same document script.
		String strRetVal="";

		strRetVal+="function SYS_EWM(f1,f2)";
		strRetVal+="{\n";
		strRetVal+=" var v1=getField(f1);\n";
		strRetVal+=" var v2=getField(f2);\n";
		// A missing field on either side makes the function return without touching anything.
		strRetVal+=" if((null==v1)||(null==v2)) return;\n";
		// Off is the value of an unchecked checkbox; any other value counts as checked.
		strRetVal+=" if(v1.value==\"Off\")\n";
		strRetVal+=" { v2.readonly=true;SYS_FILL(v2,[\"RGB\",0.749,0.749,0.749]);\n";
		strRetVal+=" }\n";
		strRetVal+=" else\n";
		strRetVal+=" {  v2.readonly=false;SYS_FILL(v2,getBgColor(f2));\n";
		strRetVal+=" }\n";
		strRetVal+="}\n";
		
		return strRetVal;
	}
	

	public static String get_FUNCNAME_PFLICHTFELDER_FILLED_SourceCode(String[] namesOfCheckboxHandlers) {
		// Generated SYS_CHECK_MF_FIELDS() returns false as soon as any required non-button field
		// is empty, or when a checkbox handler reports a problem, and true otherwise.
		String strRetVal="";

		strRetVal+="function SYS_CHECK_MF_FIELDS()\n";
		strRetVal+="{\n";
		strRetVal+="        var n = this.numFields;\n";   
		strRetVal+="        var f;\n";     
		strRetVal+="        var fn;\n";
		strRetVal+="        for(var i=0;i<n;i++)\n";  
		strRetVal+="        {\n";
		strRetVal+="                fn = this.getNthFieldName(i);\n";
		// Fields with an empty name and the field SYSTEM_P1_DUMMY are excluded from the check.
		strRetVal+="                if( (\"\"!=fn) && (\"SYSTEM_P1_DUMMY\"!=fn) )\n";
		strRetVal+="                {\n";
		strRetVal+="                        f = this.getField(fn);\n";
		strRetVal+="                        if( (null!=f) && (\"button\"!=f.type) )\n";
		strRetVal+="                        {\n";
		// A required field whose value is the empty string ends the check with false at once.
		strRetVal+="                                if((f.required)&&(\"\"==f.value))\n";
		strRetVal+="                                {\n";
		strRetVal+="                                        return false;\n";
		strRetVal+="                                }\n";
		strRetVal+="                        }\n";
		strRetVal+="                }\n";
		strRetVal+="        }\n";
		// Null or empty handler arrays add no calls; each given name is emitted verbatim as a
		// JavaScript function name.
		if(null!=namesOfCheckboxHandlers)
		{
			if(namesOfCheckboxHandlers.length>0)
			{
				for(int i = 0; i < namesOfCheckboxHandlers.length;i++)
				{
					// Each handler is called with false, and a result of exactly true makes the
					// whole check return false.
					strRetVal+="    \tif(true=="+namesOfCheckboxHandlers[i]+"(false)){return false;}\n";
				}		
			}
		}
		strRetVal+="        return true;\n";
		strRetVal+="}\n";

		return strRetVal;
	}

	
	public static String get_PAY_ATTENTION_2_SUBMIT_BUTTNS_SourceCode() {
		// Generated SYS_PA2_SUBMIT() enables every send button when SYS_CHECK_MF_FIELDS() is true
		// and shows its shadow field instead when it is false; the mandatory check runs once,
		// before the loop.
		String strRetVal="";

		strRetVal+="function SYS_PA2_SUBMIT()\n";
		strRetVal+="{\n";
		strRetVal+="        var pflichtfelder_befuellt = SYS_CHECK_MF_FIELDS();\n";   
		strRetVal+="        var n = this.numFields;\n";   
		strRetVal+="        var f;\n";     
		strRetVal+="        var fn;\n";
		strRetVal+="        for(var i=0;i<n;i++)\n";
		strRetVal+="        {\n";
		strRetVal+="                fn = this.getNthFieldName(i);\n";
		// A send button is any field whose first 15 characters are SYS_SEND_BUTTON, the exact
		// length of that prefix.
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
		// The shadow field has the same suffix behind SYS_SEND_BTN_SHADOW; for example
		// SYS_SEND_BUTTON_2 pairs with SYS_SEND_BTN_SHADOW_2. It is read-only and hidden while the
		// button is active, and visible and editable while it is not.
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
	
	//****************************************************************************

	
	public static String getFILLCOLOR_SourceCode() {
		// Generated SYS_FILL(f,c) sets a field's fill colour.
		String strRetVal="";

		strRetVal+="function SYS_FILL(f,c)";
		// Colour arrays are compared through their string forms, because two arrays in JavaScript
		// are equal only when they are the same object; the colour is assigned only when the text
		// differs.
		strRetVal+="{\n  if(\"\"+f.fillColor!=\"\"+c)  {f.fillColor=c;}";
		strRetVal+="}\n";
		
		return strRetVal;
	}

	//****************************************************************************

	public static String getAusschaltenWennMarkiertSourceCode() {
		// Generated SYS_AWM(f1,f2), the reverse of SYS_EWM: f2 is editable with its getBgColor
		// colour while checkbox f1 is Off, and read-only with the disabled fill once f1 is
		// checked.
		String strRetVal="";

		strRetVal+="function SYS_AWM(f1,f2)";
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

	public static String getEinschaltenWennBefuelltSourceCode() {
		// Generated SYS_EWB(v1,f2): v1 is a value, not a field name; an empty value makes f2
		// read-only with the disabled fill, any other value makes it editable with its getBgColor
		// colour.
		String strRetVal="";

		strRetVal+="function SYS_EWB(v1,f2)";
		strRetVal+="{\n";
		strRetVal+=" var v2=getField(f2);\n";
		strRetVal+=" if((null==v1)||(null==v2)) return;\n";
		// Only the exact empty string disables f2; a value made of spaces counts as filled.
		strRetVal+=" if(\"\"==v1)\n";
		strRetVal+=" { v2.readonly=true;SYS_FILL(v2,[\"RGB\",0.749,0.749,0.749]);\n";
		strRetVal+=" }\n";
		strRetVal+=" else\n";
		strRetVal+=" {  v2.readonly=false;SYS_FILL(v2,getBgColor(f2));\n";
		strRetVal+=" }\n";
		strRetVal+="}\n";
		
		return strRetVal;
	}

	


	
	//****************************************************************************
	
	public static String getSourceCode_Reset_BG_Colors(String nameOfJavascriptFunction,String[] namesOfCheckboxHandlers) {
		// Generates the reset function, named by the caller, which restores fill and border
		// colours of all non-button fields and then re-runs the checkbox handlers.
		String strRetVal="";


		strRetVal+="function " + nameOfJavascriptFunction + "()\n";
		strRetVal+="{\n";
		// Send buttons and their shadows are updated first, before the colours of the fields are
		// reset.
		strRetVal+="SYS_PA2_SUBMIT();\n";
		
		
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
		// Checkboxes get their check style set again on every reset.
		strRetVal+="                                if(\"checkbox\"==f.type)\n";
		strRetVal+="                                { \n";
		strRetVal+="                                  f.style=style.cr;\n";
 		strRetVal+="                                }\n";
 		// Read-only fields get the disabled fill; all others go back to their getBgColor colour.
 		strRetVal+="                                if(f.readonly)\n";
 		strRetVal+="                                {\n";
 		strRetVal+="                                        if(f.readonly) SYS_FILL(f,[\"RGB\",0.749,0.749,0.749]);\n";
 		strRetVal+="                                }\n";
 		strRetVal+="                                else\n";
 		strRetVal+="                                {\n";
 		strRetVal+="                                     SYS_FILL(f,getBgColor(fn));\n";
  		strRetVal+="                                }\n";
 		// Required fields that are still empty get a red border; all others get their
 		// getBorderColor colour.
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
		
		if(null!=namesOfCheckboxHandlers)
		{
			if(namesOfCheckboxHandlers.length>0)
			{
				for(int i = 0; i < namesOfCheckboxHandlers.length;i++)
				{
					// Each handler is called with true after the loop, so its own colour changes
					// come after the generic reset.
					strRetVal+="    \t"+namesOfCheckboxHandlers[i]+"(true);\n";
				}		
			}
		}
		
		strRetVal+="}\n";

		return strRetVal;

	}
	
	//----------------------------------------------------------------------------

	/** 
	 * Erzeugt die benoetigten ADDITIONAL_ACTIONS auf Dokumentebene
	 * fuer das Drucken (WP und DP). May accept <null>; retval is never <null>.
	 */
	public static PdfAdditionalActions getRequiredFieldsDocumentScript_WillPrint_DidPrint(PdfAdditionalActions additionalActions, CiraliXmlDocument xml)
	{
		// A null argument is replaced by a new object, so the method never returns null and adds
		// to an existing object when one is given.
		if(null==additionalActions) additionalActions = new PdfAdditionalActions(); 
		String strRetVal = "";
		strRetVal += "var n = this.numFields;\n";
		strRetVal += "var f;\n";
		strRetVal += "var fn;\n";
		strRetVal += "for(var i=0;i<n;i++)\n";
		strRetVal += "{\n";
		strRetVal += "   fn = this.getNthFieldName(i);\n";
		strRetVal += "   if(\"\"==fn) continue;\n";
		strRetVal += "\n";
		strRetVal += "   f = this.getField(fn);\n";
		strRetVal += "   if(null==f) continue;\n";
		strRetVal += "   if(\"button\"==f.type)continue;\n";		
		strRetVal += "\n";
		// Before printing, each non-button field loses its fill colour.
		strRetVal += "   SYS_FILL(f,color.transparent);\n";
		strRetVal += "\n";
		strRetVal += "\n";
		// Checkboxes keep their getBorderColor border; the borders of all other fields become
		// transparent, and only when they are not transparent already.
		strRetVal += "   if(\"checkbox\"==f.type)\n";
		strRetVal += "   { f.style=style.cr;\n";
		strRetVal += "     f.strokeColor=getBorderColor(fn);\n";
		strRetVal += "   }\n";
		strRetVal += "   else\n";
		strRetVal += "   {"+"    if(\"\"+f.strokeColor!=\"\"+color.transparent)\n";
		strRetVal += "   \t\t{  f.strokeColor=color.transparent;\n"; // -> disable borders:
		strRetVal += "   \t\t}\n";
		strRetVal += "   }\n";
		strRetVal += "}\n";
		// WP (will print) runs the stripping script and DP (did print) calls
		// SYS_RESET_BG_COLORS_UPON_ALL_PAGES, a function the document script must define, to bring
		// the colours back after printing.
		PdfEventHandler handler = additionalActions.getHandler("WP", false);
		handler.add(strRetVal);
		
		handler = additionalActions.getHandler("DP", false);
		handler.add("SYS_RESET_BG_COLORS_UPON_ALL_PAGES();");
				
		return additionalActions;
	}

	//----------------------------------------------------------------------------

	/** 
	 * Erzeugt die benoetigten ADDITIONAL_ACTIONS fuer das Oeffnen der Seite.
	 */
	public static PdfAdditionalActions getRequiredFieldsDocumentScript_OnPageOpen() 
	{
		// A fresh object each call, with only the O (page open) handler, which calls the same
		// reset function as DP.
		PdfAdditionalActions additionalActions = new PdfAdditionalActions(); 
		PdfEventHandler handler = null;

		handler = additionalActions.getHandler("O",false);
		handler.add("SYS_RESET_BG_COLORS_UPON_ALL_PAGES();");
				
		return additionalActions;
	}

	//----------------------------------------------------------------------------
	
    public static String payAttention2FieldContentModifyingValis(String strContent, XmlCursor cursor, int highpane, XmlCursor objectscursor, boolean resetPreformattedContent) 
    {
    	// Prepares the stored content of a field on the Java side, going through validate1 to
    	// validate6 in order; each slot works on the result of the slots before it.
    	String strRetVal=strContent;
    	int ctr=0;
    	// ctr runs from 1 to 6, matching the attribute names validate1..validate6 and
    	// valparam1..valparam6.
    	for(ctr=1; ctr<7; ctr++) 
    	{
    		String validate=cursor.getStringAttribute("validate"+ctr,"").toLowerCase();
    		if(validate.length()==0) continue;
    		// Whitespace-only content counts as empty and is overwritten with today's date in the
    		// default time zone.
    		if(validate.equals("systemdatum"))
    		{
    		    // nur leere Felder mit dem aktuellen Datum vorbelegen
    		    if(0==strRetVal.trim().length())
    		    {
    		    	Calendar cal=new GregorianCalendar();
    		    	String strDay=""+cal.get(Calendar.DAY_OF_MONTH);
    		    	if(strDay.length()<2) strDay="0"+strDay;
    		    	// Calendar.MONTH is zero-based, hence the added 1.
    		    	int dMonth=cal.get(Calendar.MONTH)+1;
    		    	String strMonth=""+dMonth;
    		    	if(strMonth.length()<2) strMonth="0"+strMonth;
    		    	// Day 5 and month 3 give 05.03 followed by a dot and the four-digit year; day
    		    	// and month are padded to two digits, the year is not.
    		    	strRetVal=strDay+"."+strMonth+"."+cal.get(Calendar.YEAR);
    		    }
    		}

    		if(validate.equals("systemzeit"))
    		{
    		    // nur leere Felder mit der aktuellen Uhrzeit vorbelegen
    		    if(0==strRetVal.trim().length())
    		    {
    		    	// HOUR_OF_DAY gives 0..23. Hour 9 and minute 7 give 09:07.
    		    	Calendar cal=new GregorianCalendar();
    		    	String strHour=""+cal.get(Calendar.HOUR_OF_DAY);
    		    	if(strHour.length()<2) strHour="0"+strHour;
    		    	String strMin=""+cal.get(Calendar.MINUTE);
    		    	if(strMin.length()<2) strMin="0"+strMin;
    		    	strRetVal=strHour+":"+strMin;
    		    }
    		}

    		// Page display replaces the content in every case, even when the field already holds
    		// text.
    		if(validate.equals("seitenanzeige")) {
    			strRetVal=strGetNewValue(cursor.getStringAttribute("valparam"+ctr,""), cursor, highpane, objectscursor);
    		}
    		
    		// The reset runs once per non-empty slot with that slot's validate value, after the
    		// prefill or page text of that slot. Example: validate1 seitenanzeige and validate2
    		// betrag remove the dots from the page text.
    		if(true==resetPreformattedContent)
    		{
    			strRetVal = resetPreformattedContent(strRetVal, validate);
    		}
    	}//for
    	return strRetVal;
    }
    
	//----------------------------------------------------------------------------
	
	private static String resetPreformattedContent(String strContent, String validate)
	{
		// Betrag: alle Punkte entfernen; Bankleitzahl: alle Leerzeichen entfernen
		String strRetVal = strContent;
		// Undoes amount formatting by removing every dot. Example: 1.234,56 becomes 1234,56; the
		// comma stays.
		if ( validate.equals("betrag"))
		{
			strRetVal="";
			for(int i = 0; i < strContent.length(); i++)
			{
				if('.'!=strContent.charAt(i))
				{
					strRetVal=strRetVal+strContent.charAt(i);
				}
			}
		}
		
		// Undoes the 3-3-2 grouping added by the bank-code format script. Example: 123 456 78
		// becomes 12345678. Any validate value other than these two leaves the content as it is.
		if ( validate.equals("bankleitzahl"))
		{
			strRetVal="";
			for(int i = 0; i < strContent.length(); i++)
			{
				if(' '!=strContent.charAt(i))
				{
					strRetVal=strRetVal+strContent.charAt(i);
				}
			}
		}
		
		
		return strRetVal;
	}
	//****************************************************************************
	
	public void textfieldScript(PdfObject tf, CiraliXmlDocument xml, XmlCursor cursor, String name, boolean mustfill, String strTYPENAME) {
        // Attaches all scripts of a text field: copy-to-group on blur, the validators named in
        // validate1..validate6, and mandatory marking when mustfill is set.
        int group = cursor.getIntAttribute("group", 0);
        if (group != 0) {
            // The list includes this field itself, so size 1 means it has no partner and gets no
            // copy script; the validators below are still added.
            ArrayList groupnames = getGroupTypeNamelist(xml, strTYPENAME, group);
            if (groupnames.size() > 1) {
            PdfAdditionalActions aa = tf.getAdditionalActions();
            // On blur (Bl) the field's value as a string is copied into every other field of the
            // same type and group.
            PdfEventHandler handler = aa.getHandler("Bl", false);
            handler.add("var FI=getField(\"" + name + "\"); ");
            // Variable names follow the list index, such as F2 for the third name; the field's own
            // entry gets no variable.
            for (int ctr = 0; ctr < groupnames.size(); ctr++) {
                String tmp = (String) groupnames.get(ctr);
                if (!tmp.equals(name))
                    handler.add("var F" + ctr + " = getField(\"" + tmp + "\"); F" + ctr + ".value = FI.valueAsString; ");
            }
            }
        }

        int ctr;
        // Validators are looked up per slot; the same validator in two slots adds its scripts
        // twice, and unknown values add nothing.
        for (ctr = 1; ctr < 7; ctr++) {
            String validate = cursor.getStringAttribute("validate" + ctr, "").toLowerCase();
            if (validate.length() == 0)
                continue;
            if (validate.equals("bankleitzahl"))
                validatorBankleitzahl(tf);
            if (validate.equals("beginntmit"))
                validatorBeginntMit(tf, cursor.getStringAttribute("valparam" + ctr, ""));
            if (validate.equals("betrag"))
                validatorBetrag(tf, cursor.getStringAttribute("valparam" + ctr, ""));
            if (validate.equals("datum"))
                validatorDatum(tf);
            if (validate.equals("datumabheute"))
                validatorDatumAbHeute(tf);
            if (validate.equals("datumabmorgen"))
                validatorDatumAbMorgen(tf);
            if (validate.equals("datumbisgestern"))
                validatorDatumBisGestern(tf);
            if (validate.equals("datumbisheute"))
                validatorDatumBisHeute(tf);
            if (validate.equals("datumnachstichtag"))
                validatorNachStichtag(tf, cursor.getStringAttribute("valparam" + ctr, ""));
            if (validate.equals("datumvorstichtag"))
                validatorVorStichtag(tf, cursor.getStringAttribute("valparam" + ctr, ""));
            if (validate.equals("datumgroesseralsfeld"))
                validatorDatumGroesserAlsFeld(tf, cursor.getStringAttribute("valparam" + ctr, ""));
            if (validate.equals("datumkleineralsfeld"))
                validatorDatumKleinerAlsFeld(tf, cursor.getStringAttribute("valparam" + ctr, ""));
            if (validate.equals("einesvon"))
                validatorEinesVon(tf, cursor.getStringAttribute("valparam" + ctr, ""));
            if (validate.equals("endetmit"))
                validatorEndetMit(tf, cursor.getStringAttribute("valparam" + ctr, ""));
            // The attribute is lowercased with toLowerCase, which leaves ß as it is, so the stored
            // value must use ß exactly as in these keys.
            if (validate.equals("mitgro\u00dfschrift"))
                validatorMitGrosschrift(tf);
            if (validate.equals("mitkleinschrift"))
                validatorMitKleinschrift(tf);
            if (validate.equals("nurgro\u00dfschrift"))
                validatorNurGrosschrift(tf);
            if (validate.equals("nurkleinschrift"))
                validatorNurKleinschrift(tf);
            if (validate.equals("nurziffern"))
                validatorNurZiffern(tf);
            if (validate.equals("uhrzeit"))
                validatorUhrzeit(tf);
            if (validate.equals("einschaltenwennbef\u00fcllt"))
                validatorEinschaltenWennBefuellt(tf, cursor.getStringAttribute("valparam" + ctr, ""), xml);
        }
        // Mandatory fields get a red border while empty, set on every keystroke (K) and again on
        // blur.
        if (mustfill) {
            PdfAdditionalActions aa = tf.getAdditionalActions();
            PdfEventHandler handler = aa.getHandler("K", false);
            handler.add("if(event.value==\"\")");
            handler.add("{  event.target.strokeColor=color.red;");
            handler.add("}");
            handler.add("else");
            handler.add("{  event.target.strokeColor=color.transparent;");
            handler.add("}");

            // The blur handler repeats the border check.
            handler = aa.getHandler("Bl", false);
            handler.add("if(event.value==\"\")");
            handler.add("{  event.target.strokeColor=color.red;");
            handler.add("}");
            handler.add("else");
            handler.add("{  event.target.strokeColor=color.transparent;");
            handler.add("}");
            // After each blur the send buttons are re-evaluated, since the mandatory state may
            // have changed.
            handler.add("SYS_PA2_SUBMIT();");
        }
    }

    //----------------------------------------------------------------------------

    void validatorBankleitzahl(PdfObject obj) {
        // Bank code: formats the display, limits keystrokes to digits and length, and requires
        // exactly 8 digits on blur.
        PdfAdditionalActions aa = obj.getAdditionalActions();

        PdfEventHandler handler = aa.getHandler("F", true);
        handler.beginJavascriptBlock();
        // The display value is built from positions 0-3, 3-6 and 6-8. Example: 12345678 shows as
        // 123 456 78.
        handler.add("var str1= event.value.substring(0,3);");
        handler.add("var str2= event.value.substring(3,6);");
        handler.add("var str3= event.value.substring(6,8);");
        handler.add("event.value=str1+\" \"+str2+\" \"+str3;");
        handler.endJavascriptBlock();

        handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();
        handler.add("var c= event.change;");
        // Each keystroke change must lie between 0 and 9 in string order, otherwise it is refused
        // with a beep.
        handler.add("if(c<\"0\" || c>\"9\" )");
        handler.add("{ app.beep(0);");
        handler.add("event.rc=false; }");

        // Once the value holds 8 characters, further keystrokes are refused.
        handler.add("if(event.value.length>7)");
        handler.add("{ app.beep(0);");
        handler.add("event.rc=false; } ");
        handler.endJavascriptBlock();

        handler = aa.getHandler("Bl", true);
        handler.beginJavascriptBlock();
        handler.add("var nettovalue=event.value;");
        handler.add("nettovalue=nettovalue.replace(/ /g,\"\");");

        // Spaces from the display format are removed before the length test, so 123 456 78 counts
        // as 8 digits.
        handler.add("if(nettovalue.length!=8)");
        handler.add("{ app.alert(\"Bitte geben Sie eine Bankleitzahl mit genau 8 Ziffern an.\");");
        handler.add("event.rc = false; } ");
        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorBeginntMit(PdfObject obj, String param) {
        // An empty prefix adds no script.
        if (param.length() == 0)
            return;

        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("Bl", true);

        handler.beginJavascriptBlock();

        handler.add("var success=1;");
        // The prefix is embedded as a JavaScript string literal, so it must not contain a double
        // quote.
        handler.add("var soll=\"" + param + "\";");
        handler.add("   if(event.value.length<soll.length)");
        handler.add("   {   success=0;");
        handler.add("   }");
        handler.add("   else");
        handler.add("   {       var ist=event.value.substring(0,soll.length);");
        handler.add("           if(soll!=ist)");
        handler.add("           {       success=0;");
        handler.add("           }");
        handler.add("   }");
        handler.add("   if(0==success)");
        handler.add("   { var meckerstring=\"Der Inhalt f\u00fcr dieses Feld mu\u00df mit '\"+soll+\"' beginnen.\"");
        handler.add("     app.alert(meckerstring);");
        handler.add("     event.rc = false;");
        handler.add("   }       ");

        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorBetrag(PdfObject obj, String param) {
        // Decimal places come from valparam. Empty or unparsable text gives 2, and 3 gives 3.
        int dNachkommaStellen = 2; // default
        if (param.length() > 0) {
            try {
                dNachkommaStellen = Integer.parseInt(param);
            } catch (Exception ex) {
                dNachkommaStellen = 2;
            }
        }

        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("F", true);

        handler.beginJavascriptBlock();
        // Format and keystroke scripts get the same arguments, so display and input rules match.
        handler.add("   AFNumber_Format(" + dNachkommaStellen + ",2,0,0,'',false);");
        handler.endJavascriptBlock();

        handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();
        handler.add("   AFNumber_Keystroke(" + dNachkommaStellen + ",2,0,0,'',false);");
        handler.add("   var n=" + dNachkommaStellen + ";");
        // With 0 decimal places a typed comma is refused with a beep.
        handler.add("   if( (0==n) && (\",\"==event.change) )");
        handler.add("   {       app.beep(0);");
        handler.add("           event.rc=false;");
        handler.add("   }       ");

        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorDatum(PdfObject obj) {
        // Date in dd.mm.yyyy: display format, keystroke filter and a parse check on blur.
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("F", true);

        handler.beginJavascriptBlock();
        handler.add("AFDate_FormatEx(\"dd.mm.yyyy\");");
        handler.endJavascriptBlock();

        handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();
        // Only digits and dots pass the keystroke filter.
        handler.add("  var c=event.change;");
        handler.add("   var success=1;");
        handler.add("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
        handler.add("   {       success=0;");
        handler.add("   }");
        // Once the value holds 10 characters, further keystrokes are refused.
        handler.add("   if(event.value.length>9)");
        handler.add("   {       success=0;");
        handler.add("   }");
        handler.add("   if(0==success)");
        handler.add("   {       app.beep(0);");
        handler.add("           event.rc=false;");
        handler.add("   }       ");
        handler.endJavascriptBlock();

        handler = aa.getHandler("Bl", true);
        handler.beginJavascriptBlock();
        // A value that does not parse as dd.mm.yyyy raises the format alert and is refused.
        handler.add("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
        handler.add("   if (!date) ");
        handler.add("   {       app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
        handler.add("           event.rc = false;       ");
        handler.add("   }");
        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorDatumAbHeute(PdfObject obj) {
        // Date from today on: same format and keystroke scripts as validatorDatum, plus a lower
        // bound on blur.
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("F", true);

        handler.beginJavascriptBlock();
        handler.add("  AFDate_FormatEx(\"dd.mm.yyyy\");");
        handler.endJavascriptBlock();

        handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();
        handler.add("  var c=event.change;");
        handler.add("   var success=1;");
        handler.add("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
        handler.add("   {       success=0;");
        handler.add("   }");
        handler.add("   if(event.value.length>9)");
        handler.add("   {       success=0;");
        handler.add("   }");
        handler.add("   if(0==success)");
        handler.add("   {       app.beep(0);");
        handler.add("           event.rc=false;");
        handler.add("   }       ");
        handler.endJavascriptBlock();

        handler = aa.getHandler("Bl", true);
        handler.beginJavascriptBlock();
        handler.add("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
        handler.add("   if(date) ");
        handler.add("   {       var HeutigesDatum= new Date();");
        // Midnight of today is the bound, so today itself is accepted and yesterday is refused.
        handler.add("           HeutigesDatum.setHours(0,0,0,0);");
        // Dates earlier than the start of today are refused.
        handler.add("           if(date.valueOf()<HeutigesDatum.valueOf())");
        handler.add("           {       var strHeute=util.printd(\"dd.mm.yyyy\",HeutigesDatum);");
        handler.add(
                "                   app.alert(\"Bitte geben Sie ein Datum ein, das in der Zukunft - inklusiv heute - liegt.\\rHeute haben wir den \"+strHeute+\".\\rDaher w\u00e4re das Datum \"+strHeute+\" das erste g\u00fcltige Datum.\");");
        handler.add("                   event.rc=false;");
        handler.add("           }");
        handler.add("   }");
        handler.add("   else");
        handler.add("   {       app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
        handler.add("           event.rc = false;       ");
        handler.add("   }");
        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorDatumAbMorgen(PdfObject obj) {
        // Date from tomorrow on: same scripts as validatorDatum, plus a lower bound at midnight of
        // tomorrow, so today is refused.
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("F", true);

        handler.beginJavascriptBlock();
        handler.add("AFDate_FormatEx(\"dd.mm.yyyy\");");
        handler.endJavascriptBlock();

        handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();
        handler.add("  var c=event.change;");
        handler.add("   var success=1;");
        handler.add("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
        handler.add("   {       success=0;");
        handler.add("   }");
        handler.add("   if(event.value.length>9)");
        handler.add("   {       success=0;");
        handler.add("   }");
        handler.add("   if(0==success)");
        handler.add("   {       app.beep(0);");
        handler.add("           event.rc=false;");
        handler.add("   }       ");
        handler.endJavascriptBlock();

        handler = aa.getHandler("Bl", true);
        handler.beginJavascriptBlock();
        handler.add("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
        handler.add("   if(date) ");
        // setDate with the day plus one rolls over months and years, so the day after the last day
        // of a month is the first day of the next month.
        handler.add("   {   var DatumVonHeute= new Date();          ");
        handler.add("       var DatumVonMorgen= new Date();         ");
        // The reference point is the start of tomorrow.
        handler.add("       DatumVonMorgen.setDate(DatumVonMorgen.getDate()+1);");
        handler.add("       DatumVonMorgen.setHours(0,0,0,0);");
        handler.add("       if(date.valueOf()<DatumVonMorgen.valueOf())");
        handler.add("       {   var strMorgen=util.printd(\"dd.mm.yyyy\",DatumVonMorgen);");
        handler.add(
                "       \tapp.alert(\"Bitte geben Sie ein Datum ein, das in der Zukunft - ab Morgen - liegt.\\rMorgen haben wir den \"+strMorgen+\".\\rDaher w\u00e4re das Datum \"+strMorgen+\" das erste g\u00fcltige Datum.\");");
        handler.add("           event.rc=false;");
        handler.add("       }");
        handler.add("   }");
        handler.add("   else");
        handler.add("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
        handler.add("       event.rc = false;       ");
        handler.add("   }");
        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorDatumBisGestern(PdfObject obj) {
        // Date up to yesterday: same format and keystroke scripts, plus an upper bound on blur.
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("F", true);

        handler.beginJavascriptBlock();
        handler.add("AFDate_FormatEx(\"dd.mm.yyyy\");");
        handler.endJavascriptBlock();

        handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();
        handler.add("   var c=event.change;");
        handler.add("   var success=1;");
        handler.add("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
        handler.add("   {       success=0;");
        handler.add("   }");
        handler.add("   if(event.value.length>9)");
        handler.add("   {       success=0;");
        handler.add("   }");
        handler.add("   if(0==success)");
        handler.add("   {       app.beep(0);");
        handler.add("           event.rc=false;");
        handler.add("   }       ");
        handler.endJavascriptBlock();

        handler = aa.getHandler("Bl", true);
        handler.beginJavascriptBlock();
        handler.add("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
        handler.add("   if(date) ");
        handler.add("   {    var Datum2= new Date();         ");
        // The bound is now minus one day and keeps the current time of day; a parsed date after
        // that moment is refused.
        handler.add("        Datum2.setDate(Datum2.getDate()-1);");
        handler.add("        if(date.valueOf()>Datum2.valueOf())");
        handler.add("        {   var strDatum2=util.printd(\"dd.mm.yyyy\",Datum2);");
        handler.add(
                "            app.alert(\"Bitte geben Sie ein Datum ein, das in der Vergangenheit - bis Gestern - liegt.\\rGestern war der \"+strDatum2+\".\\rDaher w\u00e4re das Datum \"+strDatum2+\" das letzte g\u00fcltige Datum.\");");
        handler.add("            event.rc=false;");
        handler.add("       }");
        handler.add("   }");
        handler.add("   else");
        handler.add("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
        handler.add("       event.rc = false;       ");
        handler.add("   }");
        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorDatumBisHeute(PdfObject obj) {
        // Date up to today: same format and keystroke scripts, with the current moment as the
        // upper bound.
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("F", true);

        handler.beginJavascriptBlock();
        handler.add("AFDate_FormatEx(\"dd.mm.yyyy\");");
        handler.endJavascriptBlock();

        handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();
        handler.add("  var c=event.change;");
        handler.add("   var success=1;");
        handler.add("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
        handler.add("   {    success=0;");
        handler.add("   }");
        handler.add("   if(event.value.length>9)");
        handler.add("   {    success=0;");
        handler.add("   }");
        handler.add("   if(0==success)");
        handler.add("   {    app.beep(0);");
        handler.add("        event.rc=false;");
        handler.add("   }");
        handler.endJavascriptBlock();

        handler = aa.getHandler("Bl", true);
        handler.beginJavascriptBlock();
        handler.add("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
        handler.add("   if(date) ");
        handler.add("   {   var Datum2= new Date();                         ");
        // A date later than the current moment is refused with an alert naming today.
        handler.add("       if(date.valueOf()>Datum2.valueOf())");
        handler.add("       {   var strDatum2=util.printd(\"dd.mm.yyyy\",Datum2);");
        handler.add(
                "           app.alert(\"Bitte geben Sie ein Datum ein, das in der Vergangenheit - bis Heute - liegt.\\rHeute ist der \"+strDatum2+\".\\rDaher w\u00e4re das Datum \"+strDatum2+\" das letzte g\u00fcltige Datum.\");");
        handler.add("           event.rc=false;");
        handler.add("       }");
        handler.add("   }");
        handler.add("   else");
        handler.add("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
        handler.add("       event.rc = false;       ");
        handler.add("   }");
        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorNachStichtag(PdfObject obj, String strStichtag) {
        // Date from a fixed key date on; an empty key date adds no scripts.
        if (strStichtag.length() == 0)
            return;

        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("F", true);

        handler.beginJavascriptBlock();
        handler.add("AFDate_FormatEx(\"dd.mm.yyyy\");");
        handler.endJavascriptBlock();

        handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();
        handler.add("  var c=event.change;");
        handler.add("   var success=1;");
        handler.add("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
        handler.add("   {   success=0;");
        handler.add("   }");
        handler.add("   if(event.value.length>9)");
        handler.add("   {   success=0;");
        handler.add("   }");
        handler.add("   if(0==success)");
        handler.add("   {   app.beep(0);");
        handler.add("       event.rc=false;");
        handler.add("   }");
        handler.endJavascriptBlock();

        handler = aa.getHandler("Bl", true);
        handler.beginJavascriptBlock();
        handler.add("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
        handler.add("   if(date) ");
        // The key date is embedded as text and parsed in the viewer with the same dd.mm.yyyy
        // pattern as the entry.
        handler.add("   {   var strStichtag=\"" + strStichtag + "\"; // Variable");
        handler.add("       var dateStichtag= AFParseDateEx(strStichtag,\"dd.mm.yyyy\");");
        // If the key date itself does not parse, no bound is checked and the entered date is
        // accepted.
        handler.add("       if(dateStichtag)");
        handler.add("       {   if(date.valueOf()<dateStichtag.valueOf())");
        handler.add("           {   app.alert(\"Bitte geben Sie ein Datum ab dem Stichtag \"+strStichtag+\" ein.\\rDas erste g\u00fcltige Datum w\u00e4re das Datum: \"+strStichtag+\" .\");");
        handler.add("               event.rc=false;");
        handler.add("               }");
        handler.add("           }");
        handler.add("   }");
        handler.add("   else");
        handler.add("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
        handler.add("       event.rc = false;       ");
        handler.add("   }");
        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorVorStichtag(PdfObject obj, String strStichtag) {
        // Date up to a fixed key date; built like validatorNachStichtag with the comparison
        // reversed.
        if (strStichtag.length() == 0)
            return;
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("F", true);
        handler.beginJavascriptBlock();
        handler.add("AFDate_FormatEx(\"dd.mm.yyyy\");");
        handler.endJavascriptBlock();
        handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();

        handler.add("  var c=event.change;");
        handler.add("   var success=1;");
        handler.add("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
        handler.add("   {    success=0;");
        handler.add("   }");
        handler.add("   if(event.value.length>9)");
        handler.add("   {    success=0;");
        handler.add("   }");
        handler.add("   if(0==success)");
        handler.add("   {    app.beep(0);");
        handler.add("        event.rc=false;");
        handler.add("   }");
        handler.endJavascriptBlock();

        handler = aa.getHandler("Bl", true);
        handler.beginJavascriptBlock();

        handler.add("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
        handler.add("   if(date) ");
        handler.add("   {   var strStichtag=\"" + strStichtag + "\"; // Variable");
        handler.add("       var dateStichtag= AFParseDateEx(strStichtag,\"dd.mm.yyyy\");");
        handler.add("       if(dateStichtag)");
        // A date later than the key date is refused; the key date itself is accepted.
        handler.add("       {   if(date.valueOf()>dateStichtag.valueOf())");
        handler.add("           {   app.alert(\"Bitte geben Sie ein Datum bis zum Stichtag \"+strStichtag+\" ein.\\rDas letzte g\u00fcltige Datum w\u00e4re der: \"+strStichtag+\" .\");");
        handler.add("           \tevent.rc=false;");
        handler.add("           }");
        handler.add("       }");
        handler.add("   }");
        handler.add("   else");
        handler.add("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
        handler.add("       event.rc = false;       ");
        handler.add("   }");
        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorDatumGroesserAlsFeld(PdfObject obj, String strFeldname) {
        // Date not earlier than the date in another field; an empty field name adds no scripts.
        if (strFeldname.length() == 0)
            return;
        // With defusednames the reference name is converted in the same way as the field names in
        // the PDF, so getField can find it.
        if (pdfOptions.defusednames) {
            strFeldname = XmlToPdf.strGetPDFCompatName(strFeldname);
        }
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("F", true);

        handler.beginJavascriptBlock();
        handler.add("AFDate_FormatEx(\"dd.mm.yyyy\");");
        handler.endJavascriptBlock();

        handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();

        handler.add("  var c=event.change;");
        handler.add("   var success=1;");
        handler.add("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
        handler.add("   {       success=0;");
        handler.add("   }");
        handler.add("   if(event.value.length>9)");
        handler.add("   {       success=0;");
        handler.add("   }");
        handler.add("   if(0==success)");
        handler.add("   {       app.beep(0);");
        handler.add("           event.rc=false;");
        handler.add("   }       ");
        handler.endJavascriptBlock();

        handler = aa.getHandler("Bl", true);
        handler.beginJavascriptBlock();

        handler.add("  var strFNReferenzDatum=\"" + strFeldname + "\"; // Variable");
        // The reference field is looked up on each blur, so its current value is used.
        handler.add("   var strReferenzDatum = getField(strFNReferenzDatum); ");
        handler.add("   var isReferenzDatumValid=1;");
        // A missing, empty or unparsable reference skips the comparison and shows the form-error
        // alert, but the entry is not refused.
        handler.add("   if(strReferenzDatum && (strReferenzDatum.value!=\"\"))");
        handler.add("   {    var dateReferenzDatum=AFParseDateEx(strReferenzDatum.value,\"dd.mm.yyyy\");");
        handler.add("        if(dateReferenzDatum)");
        handler.add("        {   var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");  ");
        handler.add("            if(date) ");
        handler.add("            {   if(date.valueOf()<dateReferenzDatum.valueOf())");
        handler.add("                {   app.alert(\"Bitte geben Sie ein Datum ab dem Stichtag \"+strReferenzDatum.value+\" ein.\\rDas erste g\u00fcltige Datum w\u00e4re das Datum: \"+strReferenzDatum.value+\".\");");
        handler.add("                    event.rc=false;");
        handler.add("                }");
        handler.add("            }");
        handler.add("            else");
        handler.add("            {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
        handler.add("                event.rc = false;       ");
        handler.add("             }");
        handler.add("           }");
        handler.add("           else");
        handler.add("           {  isReferenzDatumValid=0;");
        handler.add("           }");
        handler.add("   }");
        handler.add("   else");
        handler.add("   {   isReferenzDatumValid=0;");
        handler.add("   }");
        // The error alert names the reference field so the form definition can be corrected.
        handler.add("   if(0==isReferenzDatumValid)");
        handler.add(
                "   {  app.alert(\"Satzfehler:\\rDas Feld mit dem Referenzdatum: \"+strFNReferenzDatum+\" enth\u00e4lt kein g\u00fcltiges Datum.\\rEvtl. ist in diesem Formular auch kein Feld mit dem Namen: \"+strFNReferenzDatum+\" enthalten.\");");
        handler.add("   }");
        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorDatumKleinerAlsFeld(PdfObject obj, String strFeldname) {
        // Date not later than the date in another field; built like validatorDatumGroesserAlsFeld
        // with the comparison reversed.
        if (strFeldname.length() == 0)
            return;
        if (pdfOptions.defusednames) {
            strFeldname = XmlToPdf.strGetPDFCompatName(strFeldname);
        }
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("F", true);

        handler.beginJavascriptBlock();
        handler.add("AFDate_FormatEx(\"dd.mm.yyyy\");");
        handler.endJavascriptBlock();

        handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();
        handler.add("  var c=event.change;");
        handler.add("   var success=1;");
        handler.add("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
        handler.add("   {       success=0;");
        handler.add("   }");
        handler.add("   if(event.value.length>9)");
        handler.add("   {       success=0;");
        handler.add("   }");
        handler.add("   if(0==success)");
        handler.add("   {   app.beep(0);");
        handler.add("       event.rc=false;");
        handler.add("   }");
        handler.endJavascriptBlock();

        handler = aa.getHandler("Bl", true);
        handler.beginJavascriptBlock();

        handler.add("  var strFNReferenzDatum=\"" + strFeldname + "\"; // Variable");
        handler.add("   var strReferenzDatum = getField(strFNReferenzDatum); ");
        handler.add("   var isReferenzDatumValid=1;");
        handler.add("   if(strReferenzDatum && (strReferenzDatum.value!=\"\"))");
        handler.add("   {       var dateReferenzDatum=AFParseDateEx(strReferenzDatum.value,\"dd.mm.yyyy\");");
        handler.add("           if(dateReferenzDatum)");
        handler.add("           {       var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");  ");
        handler.add("                   if(date) ");
        // A date after the reference date is refused; an equal date passes.
        handler.add("                   {       if(date.valueOf()>dateReferenzDatum.valueOf())");
        handler.add("                           {       app.alert(\"Bitte geben Sie ein Datum vor dem Stichtag \"+strReferenzDatum.value+\" ein.\\rDas letzte g\u00fcltige Datum w\u00e4re das Datum: \"+strReferenzDatum.value+\".\");");
        handler.add("                                   event.rc=false;");
        handler.add("                           }");
        handler.add("                   }");
        handler.add("                   else");
        handler.add("                   {       app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
        handler.add("                           event.rc = false;       ");
        handler.add("                   }");
        handler.add("           }");
        handler.add("           else");
        handler.add("           {  isReferenzDatumValid=0;");
        handler.add("           }");
        handler.add("   }");
        handler.add("   else");
        handler.add("   {       isReferenzDatumValid=0;");
        handler.add("   }");
        handler.add("   if(0==isReferenzDatumValid)");
        handler.add(
                "   {  app.alert(\"Satzfehler:\\rDas Feld mit dem Referenzdatum: \"+strFNReferenzDatum+\" enth\u00e4lt kein g\u00fcltiges Datum.\\rEvtl. ist in diesem Formular auch kein Feld mit dem Namen: \"+strFNReferenzDatum+\" enthalten.\");");
        handler.add("   }");
        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorEinesVon(PdfObject obj, String strKommaSeparated) {
        // Value must be one of a comma-separated list; an empty list adds no script.
        if (strKommaSeparated.length() == 0)
            return;
        // Each comma becomes closing quote, comma, opening quote, and the whole is wrapped in
        // quotes. Example: a,b,c becomes "a","b","c", which turns into a JavaScript array below.
        strKommaSeparated = "\"" + Ct.replace(strKommaSeparated, ",", "\",\"") + "\"";
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("Bl", true);
        handler.beginJavascriptBlock();

        handler.add("   var success=0;");
        handler.add("");
        handler.add("   var sollmenge=[" + strKommaSeparated + "];");
        handler.add("   var strSollMenge=\"\";");
        handler.add("");
        // for-in goes over the array indexes; the match is exact and case-sensitive, and every
        // entry goes into the alert text, one per line.
        handler.add("   for(var n in sollmenge)");
        handler.add("   {       if(sollmenge[n]==event.value)");
        handler.add("           {    success=1; ");
        handler.add("           }");
        handler.add("           strSollMenge+=sollmenge[n]+\"\\r\";              ");
        handler.add("   }");
        handler.add("           ");
        handler.add("   if(0==success)");
        handler.add("   { ");
        handler.add("     var meckerstring=\"Bitte geben Sie in dieses Feld einen der folgenden Werte ein:\\r\"+strSollMenge;");
        handler.add("     app.alert(meckerstring);");
        handler.add("     event.rc = false;");
        handler.add("   }       ");

        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorEndetMit(PdfObject obj, String param) {
        // Value must end with valparam; an empty suffix adds no script.
        if (param.length() == 0)
            return;

        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("Bl", true);
        handler.beginJavascriptBlock();

        handler.add("   var success=1;");
        handler.add("   var soll=\"" + param + "\";");
        handler.add("   if(event.value.length<soll.length)");
        handler.add("   {   success=0;");
        handler.add("   }");
        handler.add("   else");
        // The last soll.length characters are compared; a value shorter than the suffix fails
        // before this.
        handler.add(
                "   {       var ist=event.value.substring(event.value.length-soll.length,event.value.length);");
        handler.add("           if(soll!=ist){  success=0;}");
        handler.add("   }");
        handler.add("   if(0==success)");
        handler.add("   { var meckerstring=\"Der Inhalt f\u00fcr dieses Feld mu\u00df mit '\"+soll+\"' enden.\"");
        handler.add("     app.alert(meckerstring);");
        handler.add("     event.rc = false;");
        handler.add("   }       ");

        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorMitGrosschrift(PdfObject obj) {
        // Keystroke script that turns a typed lowercase letter, including ä, ö and ü, into its
        // uppercase form; other characters pass unchanged.
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();

        handler.add("  var strGB=new String(\"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00dc\");");
        handler.add(
                "   var strKB=new String(\"abcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00fc\"); // Reihenfolge synchron zu <strGB>");
        handler.add("");
        // The two strings are matched by position, so a letter at index i in strKB becomes the
        // letter at index i in strGB.
        handler.add("   if(-1 != strKB.indexOf(event.change))");
        handler.add("   {       for(var i=0;i<strKB.length;i++)");
        handler.add("           {       if(event.change==strKB.substring(i,i+1))");
        handler.add("                   {       event.change=strGB.substring(i,i+1);");
        handler.add("                   }");
        handler.add("           }");
        handler.add("   }       ");

        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorMitKleinschrift(PdfObject obj) {
        // Keystroke script that turns a typed uppercase letter, including Ä, Ö and Ü, into its
        // lowercase form; other characters pass unchanged.
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();

        handler.add("  var strGB=new String(\"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00dc\");");
        handler.add(
                "   var strKB=new String(\"abcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00fc\"); // Reihenfolge synchron zu <strGB>");
        handler.add("");
        handler.add("   if(-1 != strGB.indexOf(event.change))");
        handler.add("   {       for(var i=0;i<strGB.length;i++)");
        handler.add("           {       if(event.change==strGB.substring(i,i+1))");
        handler.add("                   {       event.change=strKB.substring(i,i+1);");
        handler.add("                   }");
        handler.add("           }");
        handler.add("   }       ");

        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorNurGrosschrift(PdfObject obj) {
        // Like validatorMitGrosschrift, but after the conversion anything that is not an uppercase
        // letter is refused with a beep.
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();

        handler.add("  var strGB=new String(\"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00dc\");");
        handler.add(
                "   var strKB=new String(\"abcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00fc\"); // Reihenfolge synchron zu <strGB>");
        handler.add("");
        handler.add("   if(-1 != strKB.indexOf(event.change))");
        handler.add("   {       for(var i=0;i<strKB.length;i++)");
        handler.add("           {       if(event.change==strKB.substring(i,i+1))");
        handler.add("                   {       event.change=strGB.substring(i,i+1);");
        handler.add("                   }");
        handler.add("           }");
        handler.add("   }");
        // An empty change, as on deletion, has indexOf 0 and passes; digits, spaces and ß are
        // refused.
        handler.add("   if(-1 == strGB.indexOf(event.change))");
        handler.add("   {       app.beep(0);event.rc=false;");
        handler.add("   }");
        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorNurKleinschrift(PdfObject obj) {
        // Like validatorMitKleinschrift, but after the conversion anything that is not a lowercase
        // letter is refused with a beep.
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();

        handler.add("  var strGB=new String(\"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00dc\");");
        handler.add(
                "   var strKB=new String(\"abcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00fc\"); // Reihenfolge synchron zu <strGB>");
        handler.add("");
        handler.add("   if(-1 != strGB.indexOf(event.change))");
        handler.add("   {       for(var i=0;i<strGB.length;i++)");
        handler.add("           {       if(event.change==strGB.substring(i,i+1))");
        handler.add("                   {       event.change=strKB.substring(i,i+1);");
        handler.add("                   }");
        handler.add("           }");
        handler.add("   }");
        handler.add("   if(-1 == strKB.indexOf(event.change))");
        handler.add("   {       app.beep(0);event.rc=false;");
        handler.add("   }");
        handler.endJavascriptBlock();
    }

    //----------------------------------------------------------------------------

    void validatorNurZiffern(PdfObject obj) {
        // Keystroke filter that allows only the text found in the digit string; an empty change
        // such as a deletion has indexOf 0 and passes.
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();

        handler.add("  var strZiffern=\"0123456789\";  ");
        handler.add("   if(-1 == strZiffern.indexOf(event.change))");
        handler.add("   {       app.beep(0);event.rc=false;");
        handler.add("   }");
        handler.endJavascriptBlock();

    }

    //----------------------------------------------------------------------------

    void validatorUhrzeit(PdfObject obj) {
        // Time in h:m or hh:mm: the keystroke filter allows digits and one colon, and the blur
        // script checks ranges and normalises the value.
        PdfAdditionalActions aa = obj.getAdditionalActions();
        PdfEventHandler handler = aa.getHandler("K", true);
        handler.beginJavascriptBlock();

        handler.add("  var c=event.change;");
        handler.add("   var success=1;");
        handler.add("   if( (c<\"0\") || (c>\"9\"))");
        handler.add("   {       success=0;");
        // A colon is allowed only while the value holds none yet.
        handler.add("           if( (c==\":\")  && (-1==event.value.indexOf(':')) )");
        handler.add("           {       success=1;");
        handler.add("           }");
        handler.add("   }");
        // Once the value holds 5 characters, further keystrokes are refused.
        handler.add("   if(event.value.length>4)");
        handler.add("   {       success=0;");
        handler.add("   }");
        handler.add("   if(0==success)");
        handler.add("   {       app.beep(0);");
        handler.add("           event.rc=false;");
        handler.add("   }       ");
        handler.endJavascriptBlock();

        handler = aa.getHandler("Bl", true);
        handler.beginJavascriptBlock();

        // The blur check needs the colon at index 1 or 2 with at least one character after it,
        // hours 0..23 and minutes 0..59.
        handler.add("   var success=true;");
        handler.add("   var pos=event.value.indexOf(':');");
        handler.add("   if( ( (1==pos) || (2==pos) ) && (pos+1<event.value.length) )");
        handler.add("   {                                       ");
        handler.add("           var strHours=event.value.substring(0,pos);");
        handler.add("           var strMin=event.value.substring(pos+1,event.value.length);");
        handler.add("           var dHour=new Number(strHours);");
        handler.add("           var dMin=new Number(strMin);");
        handler.add("           if( (dHour<0) || (dHour > 23) )");
        handler.add("           {       success=false;                  ");
        handler.add("           }");
        handler.add("           if( (dMin<0) || (dMin > 59) )");
        handler.add("           {       success=false;                  ");
        handler.add("           }");
        handler.add("           if(true==success)");
        handler.add("           {                       ");
        // On success the value is rewritten with unpadded hours and two-digit minutes. Example:
        // 09:5 becomes 9:05.
        handler.add("                   strHour=\"\"+dHour;                     ");
        handler.add("                   if(dMin<10)");
        handler.add("                   {       strMin=\"0\"+dMin;                              ");
        handler.add("                   }");
        handler.add("                   else");
        handler.add("                   {       strMin=\"\"+dMin;");
        handler.add("                   }");
        handler.add("                   event.target.value=strHour+\":\"+strMin;                                                ");
        handler.add("           }               ");
        handler.add("   }");
        handler.add("   else");
        handler.add("   {  success=false;");
        handler.add("   }");
        handler.add("   ");
        handler.add("    if(false==success)");
        handler.add("    {      app.alert(\"Bitte geben Sie eine Uhrzeit wie folgt formatiert ein: (h)h:(m)m\");");
        handler.add("           event.rc=false;");
        handler.add("    }");
        handler.endJavascriptBlock();

    }

    /**
     * Collects the names of the form fields that lie completely inside a frame's rectangle on the
     * frame's page and appends them to the given list; a null list is created, and a null frame or
     * document returns the list as it is.
     */
    ArrayList getObjectListFromFrame(XmlCursor cFRAME, ArrayList _list, CiraliXmlDocument xml) {
        ArrayList list=_list;
        if(null==list) list=new ArrayList();
        if(null==cFRAME) return list;
        if(null==xml) return list;
        
        // A non-FRAME cursor is only logged; its coordinates are still used as the frame.
        if(false==("FRAME".equals(cFRAME.getName())))
        {
        	logger.error("getObjectListFromFrame() should only be called upon CIRALI-objects of the 'FRAME'-type ");
        }
        String strFRAMENAME = cFRAME.getStringAttribute("name","");
        int zerobasedPageidx = cFRAME.getIntAttribute("page", 0);
        // The frame spans x to x+width and y to y+height; missing attributes count as 0.
        double fr_x=cFRAME.getDoubleAttribute("x",0.0);
        double fr_x2=fr_x+cFRAME.getDoubleAttribute("width",0.0);
        double fr_y=cFRAME.getDoubleAttribute("y",0.0);
        double fr_y2=fr_y+cFRAME.getDoubleAttribute("height",0.0);
        XmlCursor cursor = xml.locate("OBJECTS");
        cursor.firstChild();
        while (cursor.isValid()) {
            String elem = cursor.getName();
            if (elem.equals("TEXTFIELD") || elem.equals("TEXTAREA") || elem.equals("DROPDOWN")
                    || elem.equals("CHECKBOX")) {
                // Only fields on the same zero-based page are considered.
                if (zerobasedPageidx == cursor.getIntAttribute("page", 0)) {
                    boolean bContains = true;
                    double obj_x = cursor.getDoubleAttribute("x", 0.0);
                    double obj_x2 = obj_x + cursor.getDoubleAttribute("width", 0.0);
                    double obj_y = cursor.getDoubleAttribute("y", 0.0);
                    double obj_y2 = obj_y + cursor.getDoubleAttribute("height", 0.0);
                    // Edges are inclusive. Example: a frame at x 10 width 100 spans 10..110, so a
                    // field at x 20 width 50 (20..70) fits, and one at x 100 width 20 (100..120)
                    // does not.
                    if ((obj_x < fr_x) || (obj_x2 > fr_x2)) {
                        bContains = false;
                    }
                    if ((obj_y < fr_y) || (obj_y2 > fr_y2)) {
                        bContains = false;
                    }
                    if (true == bContains) {
                        {
                            String name = cursor.getStringAttribute("name", "");
                            // With defusednames the pdfname attribute wins over name; unnamed
                            // fields are skipped.
                            if (pdfOptions.defusednames) {
                                name = cursor.getStringAttribute("pdfname", name);
                            }
                            if (name.length() > 0) {
                                list.add(name);
                                logger.debug("getObjectListFromFrame added:" + name + " to " + strFRAMENAME);
                            }
                        }
                    }
                }
            }
            cursor.nextSibling();
        } // while
        return list;
    }
    
	//----------------------------------------------------------------------------

    void validatorEinschaltenWennBefuellt(PdfObject obj, String strParams, CiraliXmlDocument xml) 
    {
    	// Adds SYS_EWB calls to the blur handler for every field named in valparam, with frame
    	// names expanded to the fields inside them; empty params add nothing.
    	if(strParams.length()==0) return;
	    
    	
    	ArrayList list = new ArrayList(); // of Strings (Feldnamen). may NOT be null.
    	
    	
    	boolean bFound = false;
    	
		String objFramename;
		int ctr = 0;	  
		// Entries are separated by commas; empty entries are skipped.
		while(null != (objFramename=Jre131.parseEntry(strParams,ctr,","))) {
			if(objFramename.length()>0) {
                                       // The entry is converted like the PDF names, and each frame
                                       // name below is converted the same way, so both sides are
                                       // compared in the same form.
                                       if(pdfOptions.defusednames)
                                        {
                                                objFramename=XmlToPdf.strGetPDFCompatName(objFramename);
                                        }
                               	if(null!=xml)
                             	{
              			   	   	XmlCursor c = xml.locate("OBJECTS.FRAME"); 
              			   	   	bFound = false;
                         		   	   
            	            	// Only the first frame with a matching name is expanded; the
            	            	// search stops at bFound.
            	            	while((c.isValid()) && (false==bFound)) {
            	            		String objName = c.getStringAttribute("name","");
                                       if(pdfOptions.defusednames)			
                         			   {
                         				   if(objName.length()>0)
                         				   {
                         					   objName=XmlToPdf.strGetPDFCompatName(objName);
                         				   }
                         			   }
            	            		if(objFramename.equals(objName)) {
            	            			bFound = true;
            	            			list=getObjectListFromFrame(c,list,xml);
                                        } //if
            	            		c.nextEqual();
                                } // while
                                // An entry that matches no frame is taken as a field name.
                                if(false==bFound) {
									// kein Rahmen dieses Namens: als Feldname uebernehmen
                                    list.add(objFramename);
                                } //
                             } // if
                             else
                             {
                                // Without a document, entries cannot be checked against frames and
                                // are taken as field names.
                                list.add(objFramename);
                             }
            		}//if
    				ctr++; 
                }// while
    	
                // Duplicates are kept, so a field named twice gets two identical calls.
                if(list.size()>0)
                {
                	PdfAdditionalActions aa = obj.getAdditionalActions();
                	PdfEventHandler handler = aa.getHandler ("Bl",true);
                	
                	for(int i=0;i<list.size();i++)
                	{
                    	// Each call passes this field's current value, so a filled field enables
                    	// its targets and an empty one disables them.
                    	handler.add("SYS_EWB(event.value,\""+list.get(i)+"\");");
                	}
                }
    }
	
	//****************************************************************************

	public String checkboxScript(PdfObject cb, CiraliXmlDocument xml, XmlCursor cursor, String name, PdfJavascriptCheckboxManager javascriptCBManager, PdfJavascriptCheckboxRetVal aScriptRetVal) {
        // Builds the click script of a checkbox as a string: copy and exclusive group code first,
        // then the enable and disable code of the checkboxes registered as dependent, with this
        // checkbox's own code last.
        String strRetVal="";

        // aScriptRetVal is required because its map collects the dependent checkbox names used
        // below.
        if(null==aScriptRetVal) throw new NullPointerException("Der Parameter PdfJavascriptCheckboxRetVal aScriptRetVal darf nicht den Wert null haben.");

        int group = cursor.getIntAttribute("group",0);
        int excl_group = cursor.getIntAttribute("group_exclusive",0);

        // Group code is produced only when the checkbox has a copy group or an exclusive group.
        if ((0 != group) || (0 != excl_group)) {
            boolean bDone = false;
            if (null != javascriptCBManager) {
                javascriptCBManager.ResetAllOrderedFlags();

                PdfJavascriptCheckbox aCB = new PdfJavascriptCheckbox();
                aCB.name = cursor.getStringAttribute("name", "");
                if (pdfOptions.defusednames) {
                    aCB.name = cursor.getStringAttribute("pdfname", aCB.name);
                }
                aCB.exclusiveGroupId = cursor.getIntAttribute("group_exclusive", 0);
                aCB.copyvalueGroupId = cursor.getIntAttribute("group", 0);

                // The manager's result takes the place of aScriptRetVal, and its declaration and
                // assignment code is used only when it is not blank; otherwise the generic group
                // code below is built.
                if ((aScriptRetVal = javascriptCBManager.GetCBJavaScript(aCB, aScriptRetVal)) != null) {
                    String strComplete;
                    strComplete = (aScriptRetVal.pszDecl + aScriptRetVal.pszAssign);
                    if (strComplete.trim().length() > 0) {
                        strRetVal += strComplete;
                        bDone = true;
                    }
                }

            }
            // Fallback when no manager was given or its code was blank.
            if (false == bDone) {
                ArrayList groupnames = null;
                ArrayList egroupnames = null;
                if (group != 0) {
                    groupnames = getGroupTypeNamelist(xml, "CHECKBOX", group);
                    // A one-name list holds only this checkbox, so that group yields no code.
                    if (groupnames.size() == 1)
                        groupnames = null;
                }
                // group now holds the exclusive id; the copy group id is not read again after
                // this.
                group = cursor.getIntAttribute("group_exclusive", 0);
                if (group != 0) {
                    egroupnames = getExclGroupTypeNamelist(xml, "CHECKBOX", group);
                    if (egroupnames.size() == 1)
                        egroupnames = null;
                }
                if ((groupnames != null) || (egroupnames != null)) {
                    // NUR WENN GRUPPEN DEFINIERT
                    if (groupnames != null) {
                        // Every other member of the copy group takes this checkbox's value.
                        strRetVal += "var FI=getField(\"" + name + "\");";
                        for (int ctr = 0; ctr < groupnames.size(); ctr++) {
                            String tmp = (String) groupnames.get(ctr);
                            if (!tmp.equals(name))
                                strRetVal += "var F" + ctr + " = getField(\"" + tmp + "\"); F" + ctr + ".value = FI.value;";
                        }
                    }
                    if (egroupnames != null) {
                        // Exclusive group: when this box reads Yes, every other member is set to
                        // Off. Example: for A in a group of A, B and C, FE1 and FE2 set B and C to
                        // Off.
                        strRetVal += "var FE=getField(\"" + name + "\"); ";

                        strRetVal += "if (\"Yes\"==FE.value) {";
                        for (int ctr = 0; ctr < egroupnames.size(); ctr++) {
                            String tmp = (String) egroupnames.get(ctr);
                            if (!tmp.equals(name))
                                strRetVal += "var FE" + ctr + " = getField(\"" + tmp + "\"); FE" + ctr + ".value = \"Off\"; ";
                        }
                        strRetVal += "}";
                    }
                }// if NUR WENN GRUPPEN DEFINIERT
            } // if(false==bDone)
        } // if
        
		// Registers this checkbox's own name, so its own validators are found in the loop below;
		// the entry stays in the map that the caller passed in.
		aScriptRetVal.listWithDependentCheckboxes.put(name, name);
        // Ein-/Ausschalten-wenn-markiert-Script der abhaengigen Checkboxen hinzufuegen

        cursor= xml.locate("OBJECTS.CHECKBOX");

        String objname;
        Object entryFound;
        // Reihenfolge muss sein, dass zuerst die anderen abgearbeitet werden
        String strOwnCode = "";
        // Walks all CHECKBOX elements and uses pdfname when defusednames is set, matching the
        // names kept in the map.
        while(cursor.isValid()) {
   			objname = cursor.getStringAttribute("name","");
   			if(pdfOptions.defusednames) {
                objname = cursor.getStringAttribute("pdfname",objname);
   			}
   			// Only checkboxes registered in the map add code; this one's code is held back so it
   			// can be appended after all the others.
   			if(null != (entryFound = aScriptRetVal.listWithDependentCheckboxes.get(objname))) {
   					if(objname.equals(name)) {
   						strOwnCode = strGenerateEinAusschaltenWennMarkiertScriptcode(cb,cursor,xml,objname);
                        }
   					else {
   					        strRetVal += strGenerateEinAusschaltenWennMarkiertScriptcode(cb,cursor,xml,objname);
                        }
   					}
   			cursor.nextEqual();
            }// while
        strRetVal += strOwnCode; // muss am ende stehen!
    					
        return strRetVal;
        
    }

    /**
     * Collects the enable and disable code for every einschaltenwennmarkiert and
     * ausschaltenwennmarkiert slot of the checkbox at the cursor, in slot order 1 to 6.
     */
    String strGenerateEinAusschaltenWennMarkiertScriptcode(PdfObject cb, XmlCursor cursor, CiraliXmlDocument xml, String objname) {
        String strRetVal = "";
        for(int ctr=1; ctr<7; ctr++) {
            String validate=cursor.getStringAttribute("validate"+ctr,"").toLowerCase();
        	if(validate.length()==0) continue;
        	// Enable slots produce SYS_EWM calls and disable slots produce SYS_AWM calls; blank
        	// results are dropped.
        	if( validate.equals("einschaltenwennmarkiert")) {
        	    String strScriptCode = validatorEinAusschaltenWennMarkiert(true,cb,cursor.getStringAttribute("valparam"+ctr,""),xml, objname);
        		if(strScriptCode.trim().length()>0) {
					strRetVal += strScriptCode;
					}
            }
        	if(validate.equals("ausschaltenwennmarkiert")) {
        	    String strScriptCode = validatorEinAusschaltenWennMarkiert(false,cb,cursor.getStringAttribute("valparam"+ctr,""),xml, objname);
        		if(strScriptCode.trim().length()>0) {
					strRetVal += strScriptCode;
					}
            }
        } // for
        return strRetVal;
    }

	//----------------------------------------------------------------------------

    String validatorEinAusschaltenWennMarkiert(boolean bEinschalten, PdfObject obj, String strParams, CiraliXmlDocument xml, String _name)
    {
        // Returns one brace-wrapped block of SYS_EWM or SYS_AWM calls from checkbox _name to each
        // target field, with frame names expanded as in validatorEinschaltenWennBefuellt. Example:
        // Frame1 holding a and b, plus FieldB, gives
        // {SYS_EWM("cb","a");SYS_EWM("cb","b");SYS_EWM("cb","FieldB");}.
        String strRetVal = "";
    	if(strParams.length()==0) return "";
	    
    	ArrayList list = new ArrayList(); // of Strings (Feldnamen). may NOT be null.
    	
    	boolean bFound = false;
    	
		String objFramename;
		int ctr = 0;	  
		// Entries are separated by commas; each is converted when defusednames is set and then
		// checked against the converted frame names.
		while(null != (objFramename=Jre131.parseEntry(strParams,ctr,","))) {
			if(objFramename.length()>0) {
	               if(pdfOptions.defusednames)
                   {
                       objFramename=XmlToPdf.strGetPDFCompatName(objFramename);
                   }
                 	if(null!=xml)
                 	{
           			   	XmlCursor c = xml.locate("OBJECTS.FRAME"); 
           			   	bFound = false;
                      		   	   
                 	while((c.isValid()) && (false==bFound)) {
                 		String objName = c.getStringAttribute("name","");
            		   if(pdfOptions.defusednames)			
            		   {
            			   if(objName.length()>0)
            			   {
            				   objName=XmlToPdf.strGetPDFCompatName(objName);
            			   }
            		   }
                 		if(objFramename.equals(objName)) 
                 		{
                 			bFound = true;
                 			list=getObjectListFromFrame(c,list,xml);
                         }
                 		c.nextEqual();
                     }
                     if(false==bFound) 
                     {
    					// kein Rahmen dieses Namens: als Feldname uebernehmen
                         list.add(objFramename);
                     } //
                  } // if
                  else
                  {
                     list.add(objFramename);
                  }
            }//if
            ctr++; 
        }// while
    	
        if(list.size()>0)
        {
            // The braces hold all calls for one slot as a single block.
            strRetVal += "{";

        	String objName;
           // The source checkbox name is converted the same way as the targets when defusednames
           // is set.
           if(pdfOptions.defusednames)
           {
               objName = XmlToPdf.strGetPDFCompatName(_name);
           }
           else
           {
               objName = _name;
           }

           for(int i=0;i<list.size();i++)
        	{
       			// bEinschalten picks SYS_EWM (enable when checked) or SYS_AWM (disable when
       			// checked).
       			if(bEinschalten)
       			{
       				strRetVal+="SYS_EWM(\""+objName+"\",\""+list.get(i)+"\");";
      			}
       			else
       			{
           			strRetVal+="SYS_AWM(\""+objName+"\",\""+list.get(i)+"\");";
       			}
        	}
	        strRetVal += "}";
        }
        return strRetVal;
    }
	
	//****************************************************************************

    public ArrayList getGroupTypeNamelist(CiraliXmlDocument xml, String type, int group)
    {
    	// Returns the names of all elements of the given type in the given copy group, in document
    	// order and including the caller's own field; unnamed elements are left out.
    	ArrayList list = new ArrayList();
   	   	XmlCursor c = xml.locate("OBJECTS."+type);
       	while(c.isValid())
    		{
   			// A missing group attribute counts as 0, so group 0 would match every ungrouped
   			// element; the callers shown pass only non-zero groups.
   			if(c.getIntAttribute("group",0)==group)
   			{
           		String name = c.getStringAttribute("name", "");
           		if (pdfOptions.defusednames) {
           		    name = c.getStringAttribute("pdfname", name);
                   }
   				if(0!=name.length())
   				{
   					list.add(name);
   				}
   			}
   			c.nextEqual();
    		}
       	return list;
    }

    //****************************************************************************
    				    		
    public ArrayList getExclGroupTypeNamelist(CiraliXmlDocument xml, String type, int group)
    {
    	// Same as getGroupTypeNamelist, but matches on the group_exclusive attribute.
    	ArrayList list = new ArrayList();
    	XmlCursor c = xml.locate("OBJECTS."+type);
    	while(c.isValid())
    		{
			if(c.getIntAttribute("group_exclusive",0)==group)
   			{
           		String name = c.getStringAttribute("name", "");
           		if (pdfOptions.defusednames) {
           		    name = c.getStringAttribute("pdfname", name);
                   }
   				if(name.length()!=0)
   				{
   					list.add(name);
   				}
    			}
    		c.nextEqual();
    		}
        return list;
    }
    
	//****************************************************************************

	public static String getCompatibleJavaScriptFunctionName(String string) {
		// Dots become underscores, so a name such as a.b.c turns into a_b_c; in JavaScript a dot
		// in a function name would be read as member access.
		return Ct.replace(string, ".", "_");
	}
}
