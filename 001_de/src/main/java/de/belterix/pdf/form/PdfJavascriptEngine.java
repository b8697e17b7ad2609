/*
 * Turns a FormDocument's OBJECTS tree into JavaScript source text for interactive PDF form fields.
 * The static methods emit document-level helper functions: getBorderColor, getBgColor, SYS_FILL,
 * SYS_EWM, SYS_AWM, SYS_EWB, SYS_CHECK_MF_FIELDS, SYS_PA2_SUBMIT and SYS_ON_PAGE_OPEN. These
 * helpers call each other by name when the viewer runs them, so all of them must end up in the
 * same document. The instance methods read a field's validate1 to validate6 and valparam1 to
 * valparam6 attributes and append keystroke ("K"), format ("F") and blur ("Bl") scripts to that
 * field's ActionCollection through getOrCreateAction. Other instance methods add group
 * synchronisation and checkbox enable/disable calls that invoke those helpers. Throughout,
 * options.defUsedNamesFlag decides whether field names come from "name" or "pdfname", while escape
 * and expandPlaceholders prepare plain text.
 */
package de.belterix.pdf.form;

import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;
import de.belterix.util.Util;
import de.belterix.xml.DomCursor;
import de.belterix.xml.FormDocument;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Diese Klasse bündelt Methoden, die Javascript für PDF-Formulare erzeugen.
 */
public class PdfJavascriptEngine
{
  /**
   * Shared logger. expandPlaceholders records caught runtime exceptions with it, and
   * collectFrameFields logs its tag check error and a debug line for every name it adds.
   */
  private static Reporter log = Reporter.create(PdfJavascriptEngine.class.getName());
  /**
   * Only defUsedNamesFlag is read from these options. It switches name lookups from the "name"
   * attribute to "pdfname" and passes referenced names through FormPdfGenerator.toPdfCompatName.
   * The static methods cannot see it, so buildBorderColorScript takes the same switch as a
   * parameter.
   */
  private PdfOptions options;
  
  /**
   * Standard-Konstruktor 
   * @param aOptions Ein Objekt vom Typ <i>PdfOptions</i>.
   */
  public PdfJavascriptEngine(PdfOptions aOptions)
  {
    // Stored as given; a null options object only fails later, the first time a method reads
    // defUsedNamesFlag.
    options=aOptions;
  }//public PdfJavascriptEngine(PdfOptions aOptions)
  
  /**
   * Diese Methode bereitet einen String für die Einbettung in einen PDF-Block auf.
   * <br/>Daher bewirkt die Methode folgendes
   * <ul>
   * <li>Der Backslash (\) wird durch den doppelten Backslash (\\) ersetzt.</li>
   * <li>Runde Klammern werden in die escapete Form (\( bzw.\) ) gesetzt.</li>
   * <li><i>CarriageReturn</i> wird entfernt, <i>LineFeed</i> wird durch \r repräsentiert.</li>
   * </ul> 
   * 
   * @param aMessage Die zu bereinigende Zeichenkette.
   * @return Eine PDF-Syntax-konforme Zeichenkette auf Basis des Parameters <i>aMessage</i>. 
   */
  public static String escape(String aMessage)
  {
    // The backslash must be doubled first. If this step ran after the parenthesis steps, the
    // backslashes they insert would be doubled as well and the parentheses would no longer count
    // as escaped. Example: a(b) becomes a\(b\), and a\x becomes a\\x.
    aMessage=Util.replace(aMessage,"\\","\\\\");            
    aMessage=Util.replace(aMessage,"(","\\(");
    aMessage=Util.replace(aMessage,")","\\)");             
    // Carriage returns are removed before line feeds are converted, so a CR LF pair yields one \r
    // sequence rather than two, and a lone CR disappears entirely.
    aMessage=Util.replace(aMessage,"\r","");
    aMessage=Util.replace(aMessage,"\n","\\r");
    return aMessage;
  }//static String escape(String aMessage)
  
  
  /**
   * Statische Methode: Der Parameter <code>aValue</code> wird ausgewertet und in eine Anzeige-Zeichenkette umgesetzt.
   * <ul>
   * <li>Abschnitte, die in Anführungszeichen (") stehen, werden übernommen; maskierte Anführungszeichen (\") werden zu ", die Zeichenfolge \n zu einem Zeilenvorschub.</li>
   * <li>Abschnitte außerhalb von Anführungszeichen werden an "," getrennt und einzeln ausgewertet.</li>
   * <li><b>"CP"</b> wird durch die Seitenzahl des Feldes ersetzt, beginnend bei 1.</li>
   * <li><b>"MP"</b> wird durch die aktuelle Seite ersetzt, beginnend bei 1.</li>
   * <li>Ein Rahmenname wird durch die Seitenzahl des Rahmens ersetzt, beginnend bei 1; sonstige Werte werden übernommen.</li>
   * </ul>
   *
   * @param aValue Der auszuwertende Wert 
   * @param aField Ein DOM-Cursor auf das Feld
   * @param aCurrentPage Die aktuelle Verarbeitungsseite, beginnend von 0 
   * @param FrameCursor Der Frame-Cursor
   * @return Die ausgewertete Zeichenkette, "" bei leerem Wert oder <i>aValue</i> bei einem Fehler.
   */
  static String expandPlaceholders(String aValue,DomCursor aField,int aCurrentPage,DomCursor FrameCursor)
  {
    // The result is built by concatenation. An exception anywhere below makes the catch return the
    // untouched input instead.
    String res="";
    try
    {
      // Empty input returns "" at once. A null aValue throws here, and the catch then returns that
      // null.
      if(aValue.length()>0){}
      else {return "";}

      // When the value opens with a quote, section 0 is the empty text before it and is skipped.
      // The parity rule still holds because quote-delimited sections alternate no matter where
      // counting starts.
      int startsWithStringQuote=0;
      if(aValue.startsWith("\"")) { startsWithStringQuote=1;}

      // Escaped quotes are swapped for a marker so the split on quote characters below does not
      // cut a quoted section at them. The marker is turned back into a plain quote only inside
      // quoted sections.
      String maskedValue=Util.replaceAll(aValue,"\\\"","--maskiertesHochkomma--");// Maskierte Hochkommata auf Sonder-Zeichenfolge setzen
      int quotedParity=1; // Abschnitte mit ungeradem Index stehen in Anführungszeichen
      String sectionStr="";
      // Walks the quote-delimited sections until fieldAt returns null. Example, reading fieldAt as
      // returning the i-th section between quote characters: the value "Seite ",CP,"/",MP yields
      // quoted "Seite ", unquoted ,CP, then quoted "/" and unquoted ,MP. With page attribute 0 and
      // aCurrentPage 2 the result is Seite 1/3.
      for(int i=startsWithStringQuote;null!=(sectionStr=AppUtils.fieldAt(maskedValue,i,"\""));i++)
      {
        if(quotedParity==i%2)
        {
          String quotedStr=Util.replaceAll(sectionStr,"--maskiertesHochkomma--","\"");
          quotedStr=Util.replaceAll(quotedStr,"\\n","\n");// Aus Backslash und n einen Zeilenvorschub machen.
          // An empty quoted section such as "" contributes nothing.
          if(quotedStr.length()>0) {res=res+quotedStr;}
        }
        else
        {
          String token;
          // Unquoted text is split at commas and each non-empty token is resolved separately. The
          // commas themselves never reach the output, so the unquoted text A,B yields AB when
          // neither token is a placeholder or a frame name.
          for(int j=0;null!=(token=AppUtils.fieldAt(sectionStr,j,","));j++)
          {
            if(token.length()>0){}
            else
            { continue; }
            if(token.equalsIgnoreCase("CP")) //CP = "Current Page"
            {
              // CP takes the field's own 0-based "page" attribute (default 0) plus one, so a field
              // on page index 4 prints 5.
              res=res+""+(aField.getAttribute("page",0)+1);
            }
            else
            {
              if(token.equalsIgnoreCase("MP")) //MP = "Main Page"
              {
                // MP prints the 0-based page currently being processed as a 1-based number, e.g.
                // aCurrentPage 0 prints 1.
                res=res+(""+(aCurrentPage+1));
              }
              else
              {
                // The frame search starts at the given cursor and walks forward through its later
                // siblings on a duplicate, so FrameCursor itself is not moved. Siblings before
                // that position are never searched. Matching ignores case, unnamed siblings never
                // match, and the first match ends the search.
                if((null!=FrameCursor) && FrameCursor.hasElement())
                {
                  DomCursor aFrame = FrameCursor.duplicate();
                  boolean frameFound=false;
                  while(aFrame.hasElement() && (false==frameFound))
                  {
                    String aFramename = aFrame.getAttribute("name","");
                    if((aFramename.length()>0)&&aFramename.equalsIgnoreCase(token))
                    {
                      frameFound=true;
                      res=res+""+(aFrame.getAttribute("page",0)+1);
                    }
                    aFrame.moveToNextSibling();
                  }//while(aFrame.hasElement() && (false==frameFound))
                  // When no frame carries this name the token is copied literally, just as when no
                  // frame cursor is available at all.
                  if(false==frameFound)
                  { res=res+token; }
                }
                else
                { res=res+token; } 
              }
            }
          }//for(int j=0;null!=(token=AppUtils.fieldAt(sectionStr,j,","));j++)
        }//else
      }
    }
    catch(RuntimeException ex)
    {
      // Any runtime exception, for example from cursor access, is logged and the raw input is
      // returned unchanged, so a malformed value is shown as typed rather than lost.
      log.logException(ex);
      res=aValue;
    }
    return res;
  }//static String expandPlaceholders(String aValue,DomCursor aField,int aCurrentPage,DomCursor FrameCursor)
  
  /**
   * Die Methode rundet eine double-Variable auf drei Stellen hinter dem Komma. 
   * @param a double-Number
   * @return Auf drei Stellen hinter dem Komma gerundeter Wert
   */
  private static double round3(double a)
  {
    // Scales to thousandths, adds 0.5 and truncates through the int cast, which rounds half up for
    // the non-negative channel ratios passed in here. Example: 191/255 = 0.749019…, times 1000 is
    // 749.02, plus 0.5 is 749.52, truncated to 749, so the result is 0.749. 255/255 gives exactly
    // 1.0.
    a = a * 1000.0 + 0.5;
    int b= (int)a;
    return (double)b/1000.0;
  }

  /**
   * Maskiert eine Zeichenkette für die Verwendung innerhalb eines Javascript-String-Literals in Anführungszeichen.
   * @param aValue Der Inhalt des Literals
   * @return Der maskierte Inhalt
   */
  private static String jsLiteral(String aValue)
  {
    // A null argument comes back as the four-letter text "null", so a missing name produces the
    // word null inside the generated quotes instead of an exception.
    if(null==aValue) {return String.valueOf(aValue);}
    StringBuilder sb=new StringBuilder(aValue.length()+8);
    for(int i=0;i<aValue.length();i++)
    {
      char c=aValue.charAt(i);
      // Backslash, both quote characters and all line terminators are escaped so the value can
      // neither close the surrounding JavaScript string literal nor break it across lines. U+2028
      // and U+2029 also end a line inside older JavaScript string literals, hence their escapes.
      // Example: Ab"c becomes Ab\"c.
      switch(c)
      {
        case '\\': sb.append("\\\\"); break;
        case '"': sb.append("\\\""); break;
        case '\'': sb.append("\\'"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\u2028': sb.append("\\u2028"); break;
        case '\u2029': sb.append("\\u2029"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Gibt den Quellcode einer Javascript-Funktion zurück,<br/>
   * die für Checkboxen eine schwarze Rahmenfarbe und sonst "transparent" liefert.<br/>
   * @return Der Quellcode der Javascript-Funktion "getBorderColor(fn)"<br/><br/>
   * <pre> 
   * function getBorderColor(fn)
   * {  var f = this.getField(fn);
   *    if((null!=f)&&("checkbox"==f.type))
   *    { return ["RGB",0.0,0.0,0.0];
   *    }
   *    return color.transparent; 
   * } 
   * </pre>
   */ 
  public static String borderColorFunction()
  {
    // Fixed variant that needs no form data: any field the viewer reports as a checkbox gets a
    // black border and everything else none. buildBorderColorScript decides per field from the
    // document instead.
    String res="";
    res=res+"function getBorderColor(fn)";
    res=res+"{\n"; 
    res=res+"   var f = this.getField(fn);\n";
    res=res+"   if((null!=f)&&(\"checkbox\"==f.type))\n";
    res=res+"   { return [\"RGB\",0.0,0.0,0.0];\n";
    res=res+"   }\n";
    res=res+"   return color.transparent;\n";
    res=res+"}";
    return res;
  }//public static String borderColorFunction()
  
  /**
   * Generiert aus einem <i>FormDocument</i> eine Javascript-Funktion, 
   * die den Rahmen-Farbwert eines Feldes liefert.<br/><br/>
   * Beispiel für eine generierte JScript-Funktion<br/>
   * <pre>
   * function getBorderColor(fn)
   * {   var BD_1=["RGB",0.0,0.0,0.0];
   *     if(fn=="bez1") return BD_1;
   *     if(fn=="bez2") return BD_1;
   *     return color.transparent;}
   * </pre>
   *
   *  @param aFormDokument Ein FormDocument.
   *  @param useDefUsedNames Gibt an, ob statt des Attributs "name" das Attribut "pdfname" benutzt werden soll. 
   */             
  public static String buildBorderColorScript(FormDocument aFormDokument,boolean useDefUsedNames)
  {
    String res="";
    String check="";
    String var="";
    // count is the 1-based position among all OBJECTS children. It advances for every child,
    // matched or not, so variable suffixes reflect element positions, not field numbers.
    int count=1;
    DomCursor objCurs=null;
    String typ="";
    StringMap aMap=new StringMap();
    
    // Requires an OBJECTS node. The cursor moves to its first child and the loop walks its
    // siblings of every tag name.
    objCurs=aFormDokument.findNode("OBJECTS");
    objCurs.moveToFirstChild();
    while(objCurs.hasElement())
    {
      typ   = objCurs.getTagName();
      if( typ.equals("TEXTFIELD") ||
          typ.equals("TEXTAREA") ||
          typ.equals("DROPDOWN") ||
          typ.equals("CHECKBOX") )
      {
        String PdfFieldName = objCurs.getAttribute("name","");
        if(PdfFieldName.length()>0)
        {
          String aParam = "";
          
          // With useDefUsedNames, "pdfname" wins and "name" is the fallback. A field without a
          // "name" is already skipped above, even if it has a pdfname.
          if(useDefUsedNames) {PdfFieldName=objCurs.getAttribute("pdfname",PdfFieldName);}
          
          // Text fields, text areas and dropdowns read "border", checkboxes read "printborder".
          // Both default to true, so only an explicit false leaves the field without a check line,
          // making it fall through to color.transparent.
          boolean hasBorder = objCurs.getAttribute("border",true);
          if(typ.equals("CHECKBOX")) { hasBorder = objCurs.getAttribute("printborder",true);}
          if(hasBorder)
          {
            // Every bordered field uses the same black RGB array, so the map only ever holds this
            // one key: the first bordered field declares BD_n and all later ones reuse it.
            // Example: if that field is the third child of OBJECTS, the script declares var BD_3
            // and every check line returns BD_3.
            aParam = "[\"RGB\",0.0,0.0,0.0]";
            
            String varname="";
            // The getOrDefault fallback is not reached here because the key was just confirmed
            // present.
            if(aMap.containsKey(aParam))  
            { varname=aMap.getOrDefault(aParam,"var "+"BD_"+count); }
            else
            {
              varname="BD_"+count; // z. B. BD_4
              aMap.set(aParam,varname);
              var=var+"var "+varname+"="+aParam+";\n";
            }              
            // One line per bordered field. The name passes through jsLiteral because it sits
            // inside a double-quoted JavaScript string.
            check=check+("if(fn==\"" + jsLiteral(PdfFieldName) + "\") return "+varname+";\n");
          }
        }
      }
      count++;
      objCurs.moveToNextSibling();
    }//while(objCurs.hasElement())
      
    res=res+"function getBorderColor(fn)";
    res=res+"{\n"; 
    res=res+var;
    
    res=res+check;  
    
    // Any name without a check line reaches this default: borderless, unnamed or other types.
    res=res+"    return color.transparent;"; 
    res=res+"}"; 
    return res;
  }//public static String buildBorderColorScript(FormDocument aFormDokument,boolean useDefUsedNames)
  
    /**
   * Generiert aus einem Formulardokument einen Hintergrundfarben-Generator.
   * Hierfür wird eine eigene Javascript-Funktion generiert: "getBgColor(fn)"<br/>
   * Die Farbe ergibt sich aus den Attributen "red", "green", "blue" und "transparent" der Felder.<br/>  
   * 
   * @param aFormDokument Ein FormDocument.
   */ 
  public static String buildBgColorScript(FormDocument aFormDokument)
  {
    String res="";
    
    String var="";
    // BG_DISABLED is always declared first, even when no field matches.
    var="var BG_DISABLED=[\"RGB\",0.749,0.749,0.749];\n";
    int count=0;
    
    DomCursor objCurs=null;
    String typ="";
    
    objCurs=aFormDokument.findNode("OBJECTS"); 
    objCurs.moveToFirstChild();
    
    String check="";
    count=1;
    
    StringMap aMap=new StringMap();
    
    while(objCurs.hasElement())
    {
      typ   = objCurs.getTagName();
      if( typ.equals("TEXTFIELD") ||
          typ.equals("TEXTAREA") ||
          typ.equals("DROPDOWN") ||
          typ.equals("CHECKBOX") )
      {
        // Unlike the border script, only "pdfname" is read here, with no fallback to "name".
        // Fields lacking it get no check line and so receive color.transparent.
        String PdfFieldName = objCurs.getAttribute("pdfname","");
         if(PdfFieldName.length()>0)
         {
           // Each channel defaults to 255, so a field without color attributes is white,
           // ["RGB",1.0,1.0,1.0].
           int red=objCurs.getAttribute("red",255);
           int green=objCurs.getAttribute("green",255);
           int blue=objCurs.getAttribute("blue",255);
           boolean isWhite=false;
           if( (255==red) && (255==green) && (255==blue)) {isWhite=true;}
           // aParam includes the "=" and ";" so it can follow the variable name directly. It also
           // serves as the map key, so fields whose rounded colors are identical share one BG_n.
           // Example: red 255, green 0, blue 0 gives =["RGB",1.0,0.0,0.0]; and declares BG_n once,
           // numbered by the first such field's position.
           String aParam = "=["+"\"RGB\""+","+round3(red/255.0)
                          +","+round3(green/255.0)
                          +","+round3(blue/255.0)+"];";
           
           String varname="";
           if(aMap.containsKey(aParam)) {varname=aMap.getOrDefault(aParam,"var "+"BG_"+count);}
           else
           {
             varname="BG_"+count;
             aMap.set(aParam,varname);
             var=var+"var "+varname+aParam+"\n";        
           }
              
           // A true "transparent" attribute overrides the color in the check line, but the color
           // variable above has still been declared for this field.
           if( (true==objCurs.getAttribute("transparent",false)))
           { check=check+("  if(fn==\""+jsLiteral(PdfFieldName)+"\") return color.transparent;"+"\n");}
           else
           {
           
             if (true==objCurs.getAttribute("name","").trim().length()>0)
             { check=check+("  if(fn==\"" + jsLiteral(PdfFieldName) +"\") return "+varname+";"+"\n"); }
             else
             { check=check+("  if(fn==\"" + jsLiteral(PdfFieldName) + "\") return "+varname+";\n"); }
              
           } 
         }//if(PdfFieldName.length()>0)
        
      }//if(typ.equals("TEXTFIELD" ...
      // As in buildBorderColorScript, count advances for every OBJECTS child, so BG numbers follow
      // element positions.
      count++;
      objCurs.moveToNextSibling();
    }//while(objCurs.hasElement())
      
    res=res+"function getBgColor(fn)";
    res=res+"{\n"; 
    res=res+var;
    res=res+check;  
    res=res+"    return color.transparent;"; 
    res=res+"}"; 
    
    return res;
  }//public static String buildBgColorScript(FormDocument aFormDokument)
  
  /**
   * Ein Javascript-Ewm()-Makro: Das Zielfeld ist nur beschreibbar, wenn das Quellfeld markiert ist.
   */ 
  public static String ewmScript()
  {
    String res="";
    // SYS_EWM takes two field names. "Off" is the value of an unchecked checkbox, so an unchecked
    // source locks the target and fills it grey, while any other value unlocks it and restores its
    // getBgColor color. SYS_FILL and getBgColor must exist in the same document script.
    res=res+"function SYS_EWM(f1,f2)"+"{\n";
    res=res+" var v1=getField(f1);\n";
    res=res+" var v2=getField(f2);\n";
    // A missing source or target field turns the call into a no-op instead of a script error.
    res=res+" if((null==v1)||(null==v2)) return;\n";
    res=res+" if(v1.value==\"Off\")\n";
    res=res+" { v2.readonly=true;SYS_FILL(v2,[\"RGB\",0.749,0.749,0.749]);\n"; // Zielfeld grau auslegen
    res=res+" }\n";
    res=res+" else\n";
    res=res+" {  v2.readonly=false;SYS_FILL(v2,getBgColor(f2));\n"; // Zielfeld wieder belegen
    res=res+" }\n"; 
    res=res+"}\n"; 
    return res;
  }//public static String ewmScript()
  
  /**
   * Eine Javascript-Methode, die prüft, ob alle Pflichtfelder befüllt sind.
   * <br/>Buttons und das Feld SYSTEM_P1_DUMMY werden nicht geprüft.
   * Zusätzlich werden die übergebenen Prüffunktionen mit dem Parameter <i>false</i> aufgerufen;
   * liefert eine davon <i>true</i>, gilt die Prüfung als nicht bestanden.
   */ 
  public static String checkMandatoryFieldsScript(String[] obligationChecks)
  {
    String res="";
    res=res+"function SYS_CHECK_MF_FIELDS()\n"; // SYS_CHECK_MF_FIELDS => "Check Mandatory Fields" (Prüfe Pflichtfelder)
    res=res+"{\n";
    // Checks every field by index, skipping empty names, SYSTEM_P1_DUMMY and buttons. The first
    // required field whose value is an empty string makes the function return false at once.
    res=res+"        var n = this.numFields;\n";
    res=res+"        var f;\n";       // Field Object 
    res=res+"        var fn;\n";      // Field name 
    res=res+"        for(var i=0;i<n;i++)\n";
    res=res+"        {\n";
    res=res+"                fn = this.getNthFieldName(i);\n";
    res=res+"                if( (\"\"!=fn) && (\"SYSTEM_P1_DUMMY\"!=fn) )\n";//SYSTEM_P1_DUMMY ist ein Systemfeld
    res=res+"                {\n";
    res=res+"                        f = this.getField(fn);\n";
    res=res+"                        if( (null!=f) && (\"button\"!=f.type) )\n";
    res=res+"                        {\n"; 
    res=res+"                                if((f.required)&&(\"\"==f.value))\n";
    res=res+"                                {\n";
    res=res+"                                        return false;\n";
    res=res+"                                }\n";
    res=res+"                        }\n";
    res=res+"                }\n";
    res=res+"        }\n";
    // Each entry is a JavaScript function name, emitted as a call with false, and a true result
    // fails the check. The calls run only after the field loop found no empty required field. A
    // null or empty array adds nothing. Example: {"chkA"} emits if(true==chkA(false)){return
    // false;}.
    if(null!=obligationChecks && obligationChecks.length>0 )
    {
      for (int i=0;i<obligationChecks.length;i++)
      { res=res+"    \tif(true=="+obligationChecks[i]+"(false)){return false;}\n"; }
    }
    res=res+"        return true;\n"; 
    res=res+"}\n";
    return res;
  }//public static String checkMandatoryFieldsScript(String[] obligationChecks)
  
  /**
   * Liefert die Javascript-Funktion <i>SYS_PA2_SUBMIT()</i>.<br/> 
   * Für jedes Feld, dessen Name mit "SYS_SEND_BUTTON" beginnt, gilt:<br/>
   * Sind alle Pflichtfelder befüllt, wird der Button beschreibbar und das zugehörige Feld "SYS_SEND_BTN_SHADOW..." ausgeblendet;
   * andernfalls wird der Button schreibgeschützt und das Shadow-Feld angezeigt.
   */ 
  public static String submitScript()
  {
    String res="";
    res=res+"function SYS_PA2_SUBMIT()\n";
    res=res+"{\n";
    // SYS_PA2_SUBMIT calls SYS_CHECK_MF_FIELDS, so the output of checkMandatoryFieldsScript must
    // be present in the same document.
    res=res+"        var pflichtfelder_befuellt = SYS_CHECK_MF_FIELDS();\n";
    res=res+"        var n = this.numFields;\n";
    res=res+"        var f;\n";       // Field Object 
    res=res+"        var fn;\n";      // Field name 
    res=res+"        for(var i=0;i<n;i++)\n";
    res=res+"        {\n";
    res=res+"                fn = this.getNthFieldName(i);\n";
    // 15 is the length of "SYS_SEND_BUTTON", so the test compares exactly that prefix; an empty
    // name is excluded before substring is evaluated.
    res=res+"                if( (\"\"!=fn) && (\"SYS_SEND_BUTTON\"==fn.substring(0,15)) )\n";// Sende-Buttons beginnen mit SYS_SEND_BUTTON
    res=res+"                {\n";
    res=res+"                        f = this.getField(fn);\n";
    res=res+"                        if(null!=f)\n";
    res=res+"                        {\n"; 
    res=res+"                             if(true==pflichtfelder_befuellt)\n"; 
    res=res+"                        \t { f.readonly=false;\n";
    res=res+"                        \t }\n";
    res=res+"                        \t else\n";
    res=res+"                        \t { f.readonly=true;\n";
    res=res+"                        \t }\n";    
    res=res+"                        }\n";
    
    // The shadow's name is SYS_SEND_BTN_SHADOW followed by whatever follows the 15-character
    // prefix, e.g. SYS_SEND_BUTTON_2 pairs with SYS_SEND_BTN_SHADOW_2. The shadow is visible and
    // editable exactly while its button is locked, and hidden once all mandatory fields are
    // filled.
    res=res+"                        f = this.getField(\"SYS_SEND_BTN_SHADOW\"+fn.substring(15,fn.length));\n";
    res=res+"                        if(null!=f)\n";
    res=res+"                        {\n"; 
    res=res+"                             if(true==pflichtfelder_befuellt)\n"; 
    res=res+"                        \t { f.readonly=true;\n";
    res=res+"                        \t   f.display=display.hidden;\n";
    res=res+"                        \t }\n";
    res=res+"                        \t else\n";
    res=res+"                        \t { f.readonly=false;\n";
    res=res+"                        \t   f.display=display.visible;\n"; 
    res=res+"                        \t }\n";
    res=res+"                        }\n";
    
    res=res+"                }\n";
    res=res+"        }\n";
    res=res+"}\n";
   return res;
  }//public static String submitScript()
  
  /**
   * Liefert die Javascript-Funktion <i>SYS_FILL(f,c)</i>, die die Füllfarbe eines Feldes nur bei Änderung setzt.
   */ 
  public static String fillScript()
  {
    String res="";
    // Colors are compared through their string forms because comparing JavaScript arrays with !=
    // only checks identity. fillColor is assigned only when the text differs, so a field already
    // showing ["RGB",1,1,1] is left alone when given that color again.
    res=res+"function SYS_FILL(f,c)"+"{\n  if(\"\"+f.fillColor!=\"\"+c)  {f.fillColor=c;}";
    res=res+"}\n";
    return res;
  }//public static String fillScript()
  
  
  /**
   * Ein Javascript-Awm()-Makro: Das Zielfeld wird schreibgeschützt, wenn das Quellfeld markiert ist.
   */
  public static String awmScript()
  {
    String res="";
    // SYS_AWM mirrors SYS_EWM: an unchecked source ("Off") leaves the target editable with its
    // getBgColor fill, while a checked one locks it and fills it grey.
    res=res+"function SYS_AWM(f1,f2)"+"{\n";
    res=res+" var v1=getField(f1);\n";
    res=res+" var v2=getField(f2);\n";
    res=res+" if((null==v1)||(null==v2)) return;\n";
    res=res+" if(v1.value==\"Off\")\n";
    res=res+" {  v2.readonly=false;SYS_FILL(v2,getBgColor(f2));\n";
    res=res+" }\n"; 
    res=res+" else\n";
    res=res+" { v2.readonly=true;SYS_FILL(v2,[\"RGB\",0.749,0.749,0.749]);\n"; 
    res=res+" }\n";   
    res=res+"}\n"; 
    return res;
  }//public static String awmScript()
  
  /**
   * Ein Javascript-Ewb()-Makro: Das Zielfeld ist nur beschreibbar, wenn der übergebene Wert nicht leer ist.
   */
  public static String ewbScript()
  {
    String res="";
    // The first argument is a value, not a field name; applyFrameValidation passes event.value. An
    // empty value locks and greys the target, a non-empty one unlocks it, and a null value or
    // missing target changes nothing.
    res=res+"function SYS_EWB(v1,f2)"+"{\n";
    res=res+" var v2=getField(f2);\n";
    res=res+" if((null==v1)||(null==v2)) return;\n";
    res=res+" if(\"\"==v1)\n";
    res=res+" { v2.readonly=true;SYS_FILL(v2,[\"RGB\",0.749,0.749,0.749]);\n";
    res=res+" }\n"; 
    res=res+" else\n";
    res=res+" {  v2.readonly=false;SYS_FILL(v2,getBgColor(f2));\n";
    res=res+" }\n"; 
    res=res+"}\n"; 
    return res;
  }//public static String ewbScript()
  
  /**
   * Liefert die Funktion <i>SYS_ON_PAGE_OPEN()</i>. 
   * <br/> Diese Javascript-Funktion führt nachfolgende Tasks aus:
   * <ul> 
   * <li>Aufruf von SYS_PA2_SUBMIT()</li> 
   * <li>Setzen von Stil, Hintergrund- und Rahmenfarbe der Felder; leere Pflichtfelder erhalten einen roten Rahmen.</li>
   * <li>Aufruf der übergebenen Funktionen mit dem Parameter <i>true</i>.</li>
   * </ul>
   */ 
  public static String onPageOpenScript(String[] aProgSpecificOnPageOpenScriptsCalls)
  {
    String res="";
    res=res+"function SYS_ON_PAGE_OPEN()\n";
    res=res+"{\n";
    // The send buttons are updated first, then each field's style, fill and border are refreshed.
    res=res+"SYS_PA2_SUBMIT();\n";
    res=res+"        var n = this.numFields;\n";
    res=res+"        var f;\n";       // Field Object 
    res=res+"        var fn;\n";      // Field name 
    res=res+"        for(var i=0;i<n;i++)\n";
    res=res+"        {\n";
    res=res+"                fn = this.getNthFieldName(i);\n";
    res=res+"                if( (\"\"!=fn) && (\"SYSTEM_P1_DUMMY\"!=fn) )\n";//SYSTEM_P1_DUMMY ist ein Systemfeld
    res=res+"                {\n";
    res=res+"                        f = this.getField(fn);\n";
    // For viewer versions below 6 every field qualifies; from 6 on only fields on the current page
    // are refreshed. PdfConstants2.VIEWER_VERSION_PROPERTY is inserted as raw script text, so it
    // must evaluate to a number in the viewer.
    res=res+"                        if( (null!=f)&&(("+PdfConstants2.VIEWER_VERSION_PROPERTY+"<6)||(f.page==this.pageNum))&&(\"button\"!=f.type))\n";
    res=res+"                        {\n"; 
    res=res+"                                if(\"checkbox\"==f.type)\n";
    res=res+"                                { \n";
    // Checkboxes are set to the cross mark style.
    res=res+"                                  f.style=style.cr;\n";
    res=res+"                                }\n";
    // Read-only fields get the same grey RGB 0.749 triple that the EWM, AWM and EWB helpers use;
    // editable fields get their getBgColor color.
    res=res+"                                if(f.readonly)\n";
    res=res+"                                {\n";
    res=res+"                                        if(f.readonly) SYS_FILL(f,[\"RGB\",0.749,0.749,0.749]);\n";
    res=res+"                                }\n";
    res=res+"                                else\n";
    res=res+"                                {\n";
    res=res+"                                     SYS_FILL(f,getBgColor(fn));\n";
    res=res+"                                }\n";
    // Required fields with an empty value get a red border. All others take the getBorderColor
    // result, so one of the getBorderColor generators must be included too.
    res=res+"                                if((f.required)&&(\"\"==f.value))\n";
    res=res+"                                {\n";
    res=res+"                                        f.strokeColor=color.red;\n";
    res=res+"                                }\n";
    res=res+"                                else\n";
    res=res+"                                {\n";
    res=res+"                                   f.strokeColor=getBorderColor(fn);\n";
    res=res+"                                }\n";
    res=res+"                        }\n";
    res=res+"                }\n";
    res=res+"        }\n";
    // Each name is emitted as a call with true and runs after the field loop. A null or empty
    // array adds none.
    if(null!=aProgSpecificOnPageOpenScriptsCalls && aProgSpecificOnPageOpenScriptsCalls.length>0 )
    {
      for (int i=0;i<aProgSpecificOnPageOpenScriptsCalls.length;i++)
      { res=res+"    \t"+aProgSpecificOnPageOpenScriptsCalls[i]+"(true);\n"; }
    }
    res=res+"}\n";
    return res;
  }//public static String onPageOpenScript(String[] aProgSpecificOnPageOpenScriptsCalls)
  
  /**
   * Diese Methode fügt die Seiten-Aktionen "WP" und "DP" hinzu.
   * "WP" setzt für alle Felder außer Buttons die Füllfarbe und die Rahmenfarbe zurück, 
   * "DP" ruft SYS_ON_PAGE_OPEN() auf.
   * Ist <i>aAcroForm</i> null, wird eine neue ActionCollection angelegt.
   */ 
  public static ActionCollection addPageOpenActions(ActionCollection aAcroForm,FormDocument aPADoc)
  {
    // A null collection is replaced by a new one, so the caller must keep the returned reference.
    if(null==aAcroForm)
    {
      aAcroForm=new ActionCollection();
    }
    
    // Builds the reset loop. For every field except buttons and empty or unresolvable names, it
    // clears the fill to transparent. Checkboxes also get the cross style and their getBorderColor
    // border; all other fields get a transparent border, assigned only when the current one
    // differs.
    String WriteProtectMethod="";
    WriteProtectMethod=WriteProtectMethod+""+"var n = this.numFields;\n"; 

    WriteProtectMethod=WriteProtectMethod+"var f;\n";  
    WriteProtectMethod=WriteProtectMethod+"var fn;\n";  
    WriteProtectMethod=WriteProtectMethod+"for(var i=0;i<n;i++)"+"\n";
    WriteProtectMethod=WriteProtectMethod+"{"+"\n";
    WriteProtectMethod=WriteProtectMethod+"   fn = this.getNthFieldName(i);"+"\n";
    WriteProtectMethod=WriteProtectMethod+"   if(\"\"==fn) continue;"+"\n";
    WriteProtectMethod=WriteProtectMethod+"\n"; 
    WriteProtectMethod=WriteProtectMethod+"   f = this.getField(fn);"+"\n"; 
    WriteProtectMethod=WriteProtectMethod+"   if(null==f) continue;"+"\n";
    WriteProtectMethod=WriteProtectMethod+"   if(\"button\"==f.type)continue;"+"\n";
    WriteProtectMethod=WriteProtectMethod+"\n"; 
    WriteProtectMethod=WriteProtectMethod+"   SYS_FILL(f,color.transparent);"+"\n"; 
    WriteProtectMethod=WriteProtectMethod+"\n";
    WriteProtectMethod=WriteProtectMethod+"\n";
    
    WriteProtectMethod=WriteProtectMethod+"   if(\"checkbox\"==f.type)"+"\n";
    WriteProtectMethod=WriteProtectMethod+"   { f.style=style.cr;"+"\n"; 
    WriteProtectMethod=WriteProtectMethod+"     f.strokeColor=getBorderColor(fn);"+"\n";
    
    WriteProtectMethod=WriteProtectMethod+"   }"+"\n";
    WriteProtectMethod=WriteProtectMethod+"   else"+"\n";
    WriteProtectMethod=WriteProtectMethod+"   {    if(\"\"+f.strokeColor!=\"\"+color.transparent)"+"\n";
    WriteProtectMethod=WriteProtectMethod+"   \t\t{  f.strokeColor=color.transparent;\n";
    WriteProtectMethod=WriteProtectMethod+"   \t\t}\n";
    
    WriteProtectMethod=WriteProtectMethod+"   }"+"\n";
    
    WriteProtectMethod=WriteProtectMethod+"}"+"\n";
    // The reset loop is stored under the "WP" key and the call to SYS_ON_PAGE_OPEN under "DP".
    // Both rely on SYS_FILL, getBorderColor and SYS_ON_PAGE_OPEN being defined at document level.
    aAcroForm.getOrCreateAction("WP",false).addLine(WriteProtectMethod);
    
    aAcroForm.getOrCreateAction("DP",false).addLine("SYS_ON_PAGE_OPEN();");
 
    return aAcroForm;
  }//public static ActionCollection addPageOpenActions(ActionCollection aAcroForm,FormDocument aPADoc)
  
  /**
   * Liefert eine neue ActionCollection mit der Aktion "O", die SYS_ON_PAGE_OPEN() aufruft.
   */
  public static ActionCollection pageOpenActions()
  {
    ActionCollection aAcroForm=new ActionCollection();
    // Unlike addPageOpenActions, this always starts from an empty collection and adds only the "O"
    // entry.
    aAcroForm.getOrCreateAction("O",false).addLine("SYS_ON_PAGE_OPEN();");
    return aAcroForm;
  }//public static ActionCollection pageOpenActions()
  
  /**
   * Berechnet den Default-Wert für ein Feld
   * @param aValue Der bisherige Wert
   * @param aC Der Cursor auf das Feld
   * @param aCurrentPage Aktuelle Seite.
   * @param aFrame  FrameCursor
   * 
   */ 
  public static String computeDefaultValue(String aValue,DomCursor aC,int aCurrentPage,DomCursor aFrame)
  {
    // The result starts as the incoming value, and each of validate1 to validate6 may replace it.
    // A later matching attribute overwrites an earlier result, and keywords are compared in lower
    // case.
    String res=aValue;
    
    String validateValue="";
    
    for(int i=1;i<7;i++)
    {
      validateValue = aC.getAttribute("validate"+i,"").toLowerCase();
      if (validateValue.length()==0) {continue;}
      
      if(validateValue.equals("systemdatum"))
      {
        // The system date only fills an empty or whitespace-only incoming value; an existing entry
        // is kept.
        if(0==aValue.trim().length()) //Wenn Eingabewert leer ist.
        {
          Calendar cal = new GregorianCalendar();
          String datumFFF="";
          // Day and month are zero-padded to two digits and joined with dots; the year is appended
          // unpadded. Day 5 of month 3 gives 05.03. followed by the year. Calendar.MONTH counts
          // from 0, hence the +1.
          datumFFF=""+cal.get(Calendar.DATE);
          if(datumFFF.length()<2) {datumFFF="0"+datumFFF;}
          
          int aMonth=cal.get(Calendar.MONTH)+1;// 0-basiert darum +1
          
          String monateFFF=""+aMonth;
          if(monateFFF.length()<2){monateFFF="0"+monateFFF;}
          
          datumFFF=datumFFF+"."+monateFFF+"."+cal.get(Calendar.YEAR); 
          res=datumFFF;
          
        }
      }//if(validateValue.equals("systemdatum"))
      
      if(validateValue.equals("systemzeit"))
      {
        if(0==aValue.trim().length()) //Wenn Eingabewert leer ist.
        {
          Calendar cal=new GregorianCalendar();
          String systemzeitFFF="";
          // HOUR_OF_DAY runs from 0 to 23, and both parts are padded, so hour 9 and minute 7 give
          // 09:07. The calendar uses the JVM's default time zone.
          systemzeitFFF=""+cal.get(Calendar.HOUR_OF_DAY);
          if(systemzeitFFF.length()<2){systemzeitFFF="0"+systemzeitFFF;}
          systemzeitFFF=systemzeitFFF+":";
          String minute=""+cal.get(Calendar.MINUTE);
          if(minute.length()<2){minute="0"+minute;}
          systemzeitFFF=systemzeitFFF+minute;
          res=systemzeitFFF;
        }
      }//if(validateValue.equals("systemzeit"))
      
      // The page display always replaces the value, even a non-empty one, with valparamN run
      // through expandPlaceholders. An empty valparam yields "".
      if(validateValue.equals("seitenanzeige"))
      { 
        String rawStr=aC.getAttribute("valparam"+i,"");
        res=expandPlaceholders(rawStr,aC,aCurrentPage,aFrame);
      }
    }//for(int i=1;i<7;i++)
    
   return res;
  }//public static String computeDefaultValue(String aValue,DomCursor aC,int aCurrentPage,DomCursor aFrame)
  
  
  
  /**
   * Diese Methode fügt einem Feld die Gruppen-Synchronisation und die Prüf-Skripte gemäß
   * den Attributen "validate1" bis "validate6" hinzu.
   */ 
  public void applyValidations(PdfObject aPadfObj,FormDocument aFormDoc,DomCursor aC,String aFieldName,boolean addLibMethods,String Object_Name)
  {
    // A group of 0 means the field has no group. Otherwise every element of type Object_Name with
    // the same group number is collected, and with more than one member the blur script copies
    // this field's valueAsString into each other member.
    int aGroup = aC.getAttribute("group",0);
    if(aGroup!=0)
    {
      ArrayList<String> aNames=getGroupMembers(aFormDoc,Object_Name,aGroup);
      // Gruppe mit nur einem Element: kein Synchronisations-Skript
      if(aNames.size()>1)
      {
      FieldScript aFS = aPadfObj.getAcroForm().getOrCreateAction("Bl",false);
      aFS.addLine("var FI="+"getField(\""+jsLiteral(aFieldName)+"\"); ");
      for (int i=0;i<aNames.size();i++)
      {
        String aName=aNames.get(i);
        if(aName.equals(aFieldName)) {continue;}
        // Each F suffix is the member's index in the list, so the variables stay distinct and the
        // gap left by the skipped own name does no harm.
        aFS.addLine("var F"+i+" = getField(\""+jsLiteral(aName)+"\"); F"+i+".value = FI.valueAsString; ");
      }
      }
    }
    
    
    String validateValue="";
    // Each attribute is lower-cased and matched against the keywords below, then dispatched with
    // its valparamN. Several validators may apply to one field, each adding its own block to the
    // same action keys, and an unknown keyword is ignored.
    for(int i=1;i<7;i++)
    {
      validateValue = aC.getAttribute("validate"+i,"").toLowerCase();
      if (validateValue.length()==0) {continue;}
      
      if(validateValue.equals("bankleitzahl"))
      {
       applyBankCodeValidation(aPadfObj);
      }
      if(validateValue.equals("beginntmit"))
      {
       applyBeginsWithValidation(aPadfObj,aC.getAttribute("valparam"+i,"")); 
      }
      if(validateValue.equals("betrag"))
      {
       applyAmountValidation(aPadfObj,aC.getAttribute("valparam"+i,""));
      }
      if(validateValue.equals("datum"))
      {
        applyDateValidation(aPadfObj);
      }
      if(validateValue.equals("datumabheute"))
      {
        applyDateFromTodayValidation(aPadfObj);
      }      
      if(validateValue.equals("datumabmorgen"))
      {
        applyDateFromTomorrowValidation(aPadfObj);
      }
      if(validateValue.equals("datumbisgestern"))
      {
        applyDateUntilYesterdayValidation(aPadfObj);
      }
      if(validateValue.equals("datumbisheute"))
      {
        applyDateUntilTodayValidation(aPadfObj);
      }
      if(validateValue.equals("datumnachstichtag"))
      {
       applyDateAfterCutoffValidation(aPadfObj,aC.getAttribute("valparam"+i,""));
      }  
      if(validateValue.equals("datumvorstichtag")) 
      {
       applyDateBeforeCutoffValidation(aPadfObj,aC.getAttribute("valparam"+i,""));
      }
      if(validateValue.equals("datumgroesseralsfeld"))
      {
        applyDateAfterReferenceValidation(aPadfObj,aC.getAttribute("valparam"+i,""));
      }
      if(validateValue.equals("datumkleineralsfeld"))
      {
        applyDateBeforeReferenceValidation(aPadfObj,aC.getAttribute("valparam"+i,"")); 
      }
      if(validateValue.equals("einesvon"))
      {
        applyOneOfValidation(aPadfObj,aC.getAttribute("valparam"+i,"")); 
      }
      if(validateValue.equals("endetmit")) 
      {
         applyEndsWithValidation(aPadfObj,aC.getAttribute("valparam"+i,"")); 
      }
      // The keyword contains ß, which toLowerCase leaves unchanged, so an attribute spelled with
      // ss instead does not match.
      if(validateValue.equals("mitgro\u00dfschrift"))
      {
        applyUppercaseInput(aPadfObj);
      }
      if(validateValue.equals("mitkleinschrift")) 
      {
         applyLowercaseInput(aPadfObj); 
      }
      if(validateValue.equals("nurgro\u00dfschrift"))
      {
       applyUppercaseOnly(aPadfObj); 
      }                                                                           
      if(validateValue.equals("nurkleinschrift"))
      {
        applyLowercaseOnly(aPadfObj);
      }
      if(validateValue.equals("nurziffern"))
      {
        applyDigitsOnly(aPadfObj);
      }
      if(validateValue.equals("uhrzeit"))
      {
       applyTimeValidation(aPadfObj);
      }
      if(validateValue.equals("einschaltenwennbef\u00fcllt") )
      {
        applyFrameValidation(aPadfObj,aC.getAttribute("valparam"+i,""),aFormDoc);
      }  
    }//for(int i=1;i<7;i++)
     

    
    // Without addLibMethods the field gets no red-border feedback and its blur does not call
    // SYS_PA2_SUBMIT.
    if(false==addLibMethods)
    { return; }
    ActionCollection aAcroForm = aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("K",false);
    // Keystroke feedback: the border turns red while event.value is empty and transparent
    // otherwise.
    aFS.addLine("if(event.value==\"\")");
    aFS.addLine("{  event.target.strokeColor=color.red;");
    aFS.addLine("}");
    aFS.addLine("else");
    aFS.addLine("{  event.target.strokeColor=color.transparent;");
    aFS.addLine("}");
    
    //Bl-Eventtyp
    aFS = aAcroForm.getOrCreateAction("Bl",false);
    aFS.addLine("if(event.value==\"\")");
    aFS.addLine("{  event.target.strokeColor=color.red;");
    aFS.addLine("}");
    aFS.addLine("else");
    aFS.addLine("{  event.target.strokeColor=color.transparent;");
    aFS.addLine("}");
    // Every blur re-runs SYS_PA2_SUBMIT, so the send buttons follow the mandatory fields as the
    // user moves between fields.
    aFS.addLine("SYS_PA2_SUBMIT();");
  }//public void applyValidations(PdfObject aPadfObj,FormDocument aFormDoc,DomCursor aC,String aFieldName,boolean addLibMethods,String Object_Name)
              
  
  /**
   * Fügt einem Textfeld die Prüfung auf eine Bankleitzahl mit 8 Ziffern hinzu. 
   */
  void applyBankCodeValidation(PdfObject aPadfObj)
  {
    //Formatierung in Dreiergruppen
    ActionCollection aAcroForm = aPadfObj.getAcroForm();
    // The format step shows the value in groups of 3, 3 and 2 characters separated by spaces, e.g.
    // 12345678 displays as 123 456 78. A shorter value such as 12345 shows as 123 45 followed by a
    // space.
    FieldScript aFS=aAcroForm.getOrCreateAction("F",true);
    aFS.beginScript();
    aFS.addLine("var str1= event.value.substring(0,3);");
    aFS.addLine("var str2= event.value.substring(3,6);");
    aFS.addLine("var str3= event.value.substring(6,8);");
    aFS.addLine("event.value=str1+\" \"+str2+\" \"+str3;");
    aFS.endScript();
    
    
    //Nur Ziffern, höchstens 8 Zeichen
    aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("var c= event.change;");
    // Characters are compared as strings, and anything outside "0".."9" is refused with a beep. A
    // current value already longer than 7 characters refuses further input, capping entry at 8
    // characters.
    aFS.addLine("if(c<\"0\" || c>\"9\" )");
    aFS.addLine("{ app.beep(0);");
    aFS.addLine("event.rc=false; }");
    aFS.addLine("if(event.value.length>7)");
    aFS.addLine("{ app.beep(0);");
    aFS.addLine("event.rc=false; } ");
    aFS.endScript();
    
    //Genau 8 Ziffern ohne Leerzeichen
    aFS=aAcroForm.getOrCreateAction("Bl",true);
    aFS.beginScript();
    // The spaces added by the format step are removed before the length check, so 123 456 78
    // counts as 8.
    aFS.addLine("var nettovalue=event.value;");
    aFS.addLine("nettovalue=nettovalue.replace(/ /g,\"\");");
    aFS.addLine("if(nettovalue.length!=8)");
    aFS.addLine("{ app.alert(\"Bitte geben Sie eine Bankleitzahl mit genau 8 Ziffern an.\");");
    aFS.addLine("event.rc = false; } ");
    aFS.endScript();
  }//void applyBankCodeValidation(PdfObject aPadfObj)
  
  /**
   * Fügt einem Textfeld die Prüfung hinzu, ob der Inhalt mit einem Text beginnt.
   * @param ContentStart Inhalt, mit dem das Feld beginnen muss
   */
  void applyBeginsWithValidation(PdfObject aPadfObj,String ContentStart)
  {
    // An empty prefix adds no script at all.
    if( 0==ContentStart.length()) {return;}
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS;
    
    aFS=aAcroForm.getOrCreateAction("Bl",true);
    aFS.beginScript();
    aFS.addLine("var success=1;");
    // The prefix is embedded via jsLiteral. On blur, the value's first soll.length characters must
    // equal it exactly, case included, and a shorter value fails outright. Example with soll DE:
    // DE123 passes, while de123 and D alert and set event.rc=false.
    aFS.addLine("var soll=\""+jsLiteral(ContentStart)+"\";");
    aFS.addLine("   if(event.value.length<soll.length)");
    aFS.addLine("   {   success=0;");
    aFS.addLine("   }");
    aFS.addLine("   else");
    aFS.addLine("   {       var ist=event.value.substring(0,soll.length);");
    aFS.addLine("           if(soll!=ist)");
    aFS.addLine("           {       success=0;");
    aFS.addLine("           }");
    aFS.addLine("   }");
    aFS.addLine("   if(0==success)");
    aFS.addLine("   { var meckerstring=\"Der Inhalt f\u00fcr dieses Feld mu\u00df mit '\"+soll+\"' beginnen.\"");    
    aFS.addLine("     app.alert(meckerstring);");
    aFS.addLine("     event.rc = false;");
    aFS.addLine("   }       ");
    aFS.endScript();
  }//void applyBeginsWithValidation(PdfObject aPadfObj,String ContentStart)
  
  /**
   * Fügt einem Textfeld die Formatierung und Prüfung eines Betrags hinzu.
   * @param param  Anzahl der Nachkommastellen (Standard 2)
   */
  void applyAmountValidation(PdfObject aPadfObj,String param)
  {
    // Decimal places default to 2, and a non-numeric valparam also falls back to 2 through the
    // catch. 0 produces whole numbers only.
    int nkstellen=2;
    if(param.length()>0)
    {
      try
      {
        nkstellen = Integer.parseInt(param);
      }
      catch(Exception ex)
      { nkstellen=2; }
    }
     
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=null;
    
    aFS=aAcroForm.getOrCreateAction("F",true);
    aFS.beginScript();
    // The format script splits at the first comma and strips a leading minus. It groups the
    // integer part in threes with dots by reversing it, inserting dots and reversing it back, then
    // cuts or pads the decimals. Example with 2 places: 1234567,5 becomes 1.234.567,50, and -,5
    // becomes -0,50.
    aFS.addLine("   var cont=event.value");
    aFS.addLine("   var vk, nk;");
    aFS.addLine("   var nkstellen="+nkstellen+";");
    aFS.addLine("   ");
    aFS.addLine("   if(cont.length > 0) ");
    aFS.addLine("   {");
    aFS.addLine("   \t");
    aFS.addLine("       // Teilzeichenkette VOR dem Komma raustrennen");
    aFS.addLine("       vk=cont;");
    aFS.addLine("       var contidx=cont.indexOf(',');");
    aFS.addLine("       if(-1!=contidx) vk=cont.substring(0,contidx);");
    aFS.addLine("       var isNegative=0;");
    aFS.addLine("       if('-'==vk.substring(0,1))");
    aFS.addLine("       {  isNegative=1;vk=vk.substring(1,vk.length);");
    aFS.addLine("       }");
    aFS.addLine("       if(vk.length == 0) vk = \"0\";");
    aFS.addLine("       else if (vk.length > 3)");
    aFS.addLine("       {");
    aFS.addLine("       \tvar reversed=\"\";");
    aFS.addLine("           var i=0;");
    aFS.addLine("           for(i=vk.length-1;i>=0;i--)");
    aFS.addLine("           {       reversed=reversed+vk.substring(i,i+1);");
    aFS.addLine("           }");
    aFS.addLine("           vk=\"\";");
    aFS.addLine("           for(i=0;i<reversed.length;i++)");
    aFS.addLine("           {       // Punkte einf\u00fcgen");
    aFS.addLine("           \tif((0!=i)&&(0==i%3)) vk=vk+'.'; // Nach jeder 3. Ziffer einen Punkt einf\u00fcgen                                                                                            ");
    aFS.addLine("               vk=vk+reversed.substring(i,i+1);");
    aFS.addLine("           }                       ");
    aFS.addLine("           reversed=\"\";");
    aFS.addLine("           for(i=vk.length-1;i>=0;i--)");
    aFS.addLine("           {       reversed=reversed+vk.substring(i,i+1);");
    aFS.addLine("           } ");
    aFS.addLine("           vk=reversed;");
    aFS.addLine("       }");
    aFS.addLine("       ");
    aFS.addLine("       // Ausgabe ohne Nachkommastellen");
    aFS.addLine("       if(0==nkstellen)");
    aFS.addLine("       {   if(isNegative) vk='-'+vk;");
    aFS.addLine("       \tevent.value=vk;");
    aFS.addLine("       }");
    aFS.addLine("       else");
    aFS.addLine("       {                               ");
    aFS.addLine("       \t// Ausgabe ohne Nachkommastellen");
    aFS.addLine("           var NKSTELLEN=2;");
    // A value of -1 in the script also maps to 2 decimal places.
    aFS.addLine("           if(-1!=nkstellen) NKSTELLEN=nkstellen;");
    aFS.addLine("           // Teilzeichenkette NACH dem Komma raustrennen");
    aFS.addLine("           nk = \"\";                                      ");
    // A comma at the very end, or no comma at all, leaves the decimals empty, and the padding
    // below fills them with zeros: 12 becomes 12,00.
    aFS.addLine("           if( (-1!=contidx) && ((contidx+1)<cont.length) )");
    aFS.addLine("           {       nk=cont.substring(contidx+1,cont.length);");
    aFS.addLine("           }");
    aFS.addLine("           if(nk.length > NKSTELLEN) nk = nk.substring(0, NKSTELLEN);");
    aFS.addLine("           while(nk.length < NKSTELLEN) nk =nk+\"0\";");
    aFS.addLine("           if(isNegative) vk='-'+vk;");
    aFS.addLine("           event.value=vk + ',' + nk;");
    aFS.addLine("           }");
    aFS.addLine("\t}");
    aFS.endScript();
    
    aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    // Keystrokes are delegated to the viewer's built-in AFNumber_Keystroke with the same number of
    // places. In addition, a comma is refused when no decimals are allowed.
    aFS.addLine("   AFNumber_Keystroke(" + nkstellen+",2,0,0,'',true);");
    aFS.addLine("   var n="+nkstellen+";");
    aFS.addLine("   if( (0==n) && (\",\"==event.change) )");
    aFS.addLine("   {       app.beep(0);");
    aFS.addLine("           event.rc=false;");
    aFS.addLine("   }       ");
    aFS.endScript();
  }//void applyAmountValidation(PdfObject aPadfObj,String param)

  /**
   * Fügt einem Textfeld die Prüfung auf ein Datum im Format TT.MM.JJJJ hinzu.
   */ 
  void applyDateValidation(PdfObject aPadfObj)
  {
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("F",true);
    aFS.beginScript();
    // Every date validator follows this pattern. "F" formats as dd.mm.yyyy. "K" allows only digits
    // and dots and stops input once the value already has 10 characters (length above 9). "Bl"
    // parses with AFParseDateEx, and an unparseable entry alerts and is rejected.
    aFS.addLine("AFDate_FormatEx(\"dd.mm.yyyy\");");
    aFS.endScript();
    
    aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("  var c=event.change;");
    aFS.addLine("   var success=1;");
    aFS.addLine("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
    aFS.addLine("   {       success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(event.value.length>9)");
    aFS.addLine("   {       success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(0==success)");
    aFS.addLine("   {       app.beep(0);");
    aFS.addLine("           event.rc=false;");
    aFS.addLine("   }       ");
    aFS.endScript();
     
    
    aFS=aAcroForm.getOrCreateAction("Bl",true);
    aFS.beginScript();
    aFS.addLine("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
    aFS.addLine("   if (!date) ");
    aFS.addLine("   {       app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
    aFS.addLine("           event.rc = false;       ");
    aFS.addLine("   }");
    aFS.endScript();
  }//void applyDateValidation(PdfObject aPadfObj)
  
  /**
   * Fügt einem Textfeld die Prüfung auf ein Datum ab heute hinzu.
   */
  void applyDateFromTodayValidation(PdfObject aPadfObj)
  {
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("F",true);
    aFS.beginScript();
    aFS.addLine("  AFDate_FormatEx(\"dd.mm.yyyy\");");
    aFS.endScript();
    
    //Tastatureingaben
    aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("  var c=event.change;");
    aFS.addLine("   var success=1;");
    aFS.addLine("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
    aFS.addLine("   {       success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(event.value.length>9)");
    aFS.addLine("   {       success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(0==success)");
    aFS.addLine("   {       app.beep(0);");
    aFS.addLine("           event.rc=false;");
    aFS.addLine("   }       ");
    aFS.endScript();  
    
    // As in applyDateValidation, an entry that does not parse is rejected with the format alert.
    aFS=aAcroForm.getOrCreateAction("Bl",true);
    aFS.beginScript();
    aFS.addLine("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
    aFS.addLine("   if(date) ");
    aFS.addLine("   {       var HeutigesDatum= new Date();");
    aFS.addLine("           HeutigesDatum.setHours(0,0,0,0);");
    // The current moment is cut back to the start of today, so any time on today's date passes.
    aFS.addLine("           if(date.valueOf()<HeutigesDatum.valueOf())");
    // The alert shows today's date, formatted by util.printd, as the first valid date, so today
    // passes and yesterday fails.
    aFS.addLine("           {       var strHeute=util.printd(\"dd.mm.yyyy\",HeutigesDatum);");
    aFS.addLine("                   app.alert(\"Bitte geben Sie ein Datum ein, das in der Zukunft - inklusiv heute - liegt.\\rHeute haben wir den \"+strHeute+\".\\rDaher w\u00e4re das Datum \"+strHeute+\" das erste g\u00fcltige Datum.\");");
    aFS.addLine("                   event.rc=false;");
    aFS.addLine("           }");
    aFS.addLine("   }");
    aFS.addLine("   else");
    aFS.addLine("   {       app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
    aFS.addLine("           event.rc = false;       ");
    aFS.addLine("   }");
    aFS.endScript();
  }//void applyDateFromTodayValidation(PdfObject aPadfObj)
  
  /**
   * Fügt einem Textfeld die Prüfung auf ein Datum ab morgen hinzu.
   */
  void applyDateFromTomorrowValidation(PdfObject aPadfObj)
  {
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("F",true);
    aFS.beginScript();
    aFS.addLine("AFDate_FormatEx(\"dd.mm.yyyy\");");
    aFS.endScript();
    
    //Tastatureingaben
    aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("  var c=event.change;");
    aFS.addLine("   var success=1;");
    aFS.addLine("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
    aFS.addLine("   {       success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(event.value.length>9)");
    aFS.addLine("   {       success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(0==success)");
    aFS.addLine("   {       app.beep(0);");
    aFS.addLine("           event.rc=false;");
    aFS.addLine("   }       ");
    aFS.endScript();  
    
    aFS=aAcroForm.getOrCreateAction("Bl",true);
    aFS.beginScript();
    aFS.addLine("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
    aFS.addLine("   if(date) ");
    aFS.addLine("   {   var DatumVonHeute= new Date();          ");
    aFS.addLine("       var DatumVonMorgen= new Date();         ");
    // The first valid day is computed from the current moment plus one day, cut back to the start
    // of that day.
    aFS.addLine("       DatumVonMorgen.setDate(DatumVonMorgen.getDate()+1);");    
    aFS.addLine("       DatumVonMorgen.setHours(0,0,0,0);");
    // Tomorrow at midnight is the lower bound, so today's date fails and tomorrow's passes.
    aFS.addLine("       if(date.valueOf()<DatumVonMorgen.valueOf())");
    aFS.addLine("       {   var strMorgen=util.printd(\"dd.mm.yyyy\",DatumVonMorgen);");
    aFS.addLine("       \tapp.alert(\"Bitte geben Sie ein Datum ein, das in der Zukunft - ab Morgen - liegt.\\rMorgen haben wir den \"+strMorgen+\".\\rDaher w\u00e4re das Datum \"+strMorgen+\" das erste g\u00fcltige Datum.\");");
    aFS.addLine("           event.rc=false;");
    aFS.addLine("       }");
    aFS.addLine("   }");
    aFS.addLine("   else");
    aFS.addLine("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
    aFS.addLine("       event.rc = false;       ");
    aFS.addLine("   }");
    aFS.endScript();
  }//void applyDateFromTomorrowValidation(PdfObject aPadfObj)  
  
  /**
   * Fügt einem Textfeld die Prüfung auf ein Datum bis gestern hinzu.
   */
  void applyDateUntilYesterdayValidation(PdfObject aPadfObj)
  {
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("F",true);
    aFS.beginScript();
    aFS.addLine("AFDate_FormatEx(\"dd.mm.yyyy\");");
    aFS.endScript();
     
     
    aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("   var c=event.change;");
    aFS.addLine("   var success=1;");
    aFS.addLine("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
    aFS.addLine("   {       success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(event.value.length>9)");
    aFS.addLine("   {       success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(0==success)");
    aFS.addLine("   {       app.beep(0);");
    aFS.addLine("           event.rc=false;");
    aFS.addLine("   }       ");
    aFS.endScript();  
        
    aFS=aAcroForm.getOrCreateAction("Bl",true);
    aFS.beginScript();
    aFS.addLine("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
    aFS.addLine("   if(date) ");
    aFS.addLine("   {    var Datum2= new Date();         ");
    // Yesterday here keeps the current time of day rather than midnight, and any parsed entry
    // later than that moment fails.
    aFS.addLine("        Datum2.setDate(Datum2.getDate()-1);");          
    aFS.addLine("        if(date.valueOf()>Datum2.valueOf())");
    aFS.addLine("        {   var strDatum2=util.printd(\"dd.mm.yyyy\",Datum2);");
    aFS.addLine("            app.alert(\"Bitte geben Sie ein Datum ein, das in der Vergangenheit - bis Gestern - liegt.\\rGestern war der \"+strDatum2+\".\\rDaher w\u00e4re das Datum \"+strDatum2+\" das letzte g\u00fcltige Datum.\");");
    aFS.addLine("            event.rc=false;");
    aFS.addLine("       }");
    aFS.addLine("   }");
    aFS.addLine("   else");
    aFS.addLine("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
    aFS.addLine("       event.rc = false;       ");
    aFS.addLine("   }");
    aFS.endScript();
  }//void applyDateUntilYesterdayValidation(PdfObject aPadfObj)
  
  /**
   * Fügt einem Textfeld die Prüfung auf ein Datum bis heute hinzu.
   */
  void applyDateUntilTodayValidation(PdfObject aPadfObj)
  {
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("F",true);
    aFS.beginScript();
    aFS.addLine("AFDate_FormatEx(\"dd.mm.yyyy\");");
    aFS.endScript();
    
    //Tastatureingaben
    aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("  var c=event.change;");
    aFS.addLine("   var success=1;");
    aFS.addLine("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
    aFS.addLine("   {    success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(event.value.length>9)");
    aFS.addLine("   {    success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(0==success)");
    aFS.addLine("   {    app.beep(0);");
    aFS.addLine("        event.rc=false;");
    aFS.addLine("   }");
    aFS.endScript();  
        
    aFS=aAcroForm.getOrCreateAction("Bl",true);
    aFS.beginScript();
    aFS.addLine("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
    aFS.addLine("   if(date) ");
    aFS.addLine("   {   var Datum2= new Date();                         ");
    // The comparison is against the current moment, so later dates fail; the alert names today as
    // the last valid date.
    aFS.addLine("       if(date.valueOf()>Datum2.valueOf())");
    aFS.addLine("       {   var strDatum2=util.printd(\"dd.mm.yyyy\",Datum2);");
    aFS.addLine("           app.alert(\"Bitte geben Sie ein Datum ein, das in der Vergangenheit - bis Heute - liegt.\\rHeute ist der \"+strDatum2+\".\\rDaher w\u00e4re das Datum \"+strDatum2+\" das letzte g\u00fcltige Datum.\");");
    aFS.addLine("           event.rc=false;");
    aFS.addLine("       }");
    aFS.addLine("   }");
    aFS.addLine("   else");
    aFS.addLine("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
    aFS.addLine("       event.rc = false;       ");
    aFS.addLine("   }");
    aFS.endScript();
  }//void applyDateUntilTodayValidation(PdfObject aPadfObj)
  
  /**
   * Fügt einem Textfeld die Prüfung auf ein Datum ab einem Stichtag hinzu.
   * @param cutoff_param Stichtag im Format TT.MM.JJJJ
   */
  void applyDateAfterCutoffValidation(PdfObject aPadfObj,String cutoff_param)
  {
    // An empty cutoff adds no scripts at all.
    if( 0==cutoff_param.length()) {return;}
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("F",true);
    aFS.beginScript();
    aFS.addLine("AFDate_FormatEx(\"dd.mm.yyyy\");");
    aFS.endScript();
  
    //Tastatureingaben
    aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("  var c=event.change;");
    aFS.addLine("   var success=1;");
    aFS.addLine("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
    aFS.addLine("   {   success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(event.value.length>9)");
    aFS.addLine("   {   success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(0==success)");
    aFS.addLine("   {   app.beep(0);");
    aFS.addLine("       event.rc=false;");
    aFS.addLine("   }");
    aFS.endScript();  
    
    aFS=aAcroForm.getOrCreateAction("Bl",true);
    aFS.beginScript();
    aFS.addLine("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
    aFS.addLine("   if(date) ");
    // The cutoff text is embedded and parsed in the viewer with the same dd.mm.yyyy pattern. If it
    // does not parse, any parseable entry is accepted without a message. Dates before the cutoff
    // fail, and the cutoff day itself passes.
    aFS.addLine("   {   var strStichtag=\""+jsLiteral(cutoff_param)+"\"; // Variable");
    aFS.addLine("       var dateStichtag= AFParseDateEx(strStichtag,\"dd.mm.yyyy\");");
    aFS.addLine("       if(dateStichtag)");
    aFS.addLine("       {   if(date.valueOf()<dateStichtag.valueOf())");
    aFS.addLine("           {   app.alert(\"Bitte geben Sie ein Datum ab dem Stichtag \"+strStichtag+\" ein.\\rDas erste g\u00fcltige Datum w\u00e4re das Datum: \"+strStichtag+\" .\");");
    aFS.addLine("               event.rc=false;");
    aFS.addLine("               }");
    aFS.addLine("           }");
    aFS.addLine("   }");
    aFS.addLine("   else");
    aFS.addLine("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
    aFS.addLine("       event.rc = false;       ");
    aFS.addLine("   }");
    aFS.endScript();
  }//void applyDateAfterCutoffValidation(PdfObject aPadfObj,String cutoff_param)
  
  /**
   * Fügt einem Textfeld die Prüfung auf ein Datum bis zu einem Stichtag hinzu.
   * @param cutoff_param Stichtag im Format TT.MM.JJJJ
   */
  void applyDateBeforeCutoffValidation(PdfObject aPadfObj,String cutoff_param)
  {
    if( 0==cutoff_param.length()) {return;}
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("F",true);
    aFS.beginScript();
    aFS.addLine("AFDate_FormatEx(\"dd.mm.yyyy\");");
    aFS.endScript();
    
    //Tastatureingaben
    aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("  var c=event.change;");
    aFS.addLine("   var success=1;");
    aFS.addLine("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
    aFS.addLine("   {    success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(event.value.length>9)");
    aFS.addLine("   {    success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(0==success)");
    aFS.addLine("   {    app.beep(0);");
    aFS.addLine("        event.rc=false;");
    aFS.addLine("   }");
    aFS.endScript();  
    
    aFS=aAcroForm.getOrCreateAction("Bl",true);
    aFS.beginScript();
    aFS.addLine("  var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");");
    aFS.addLine("   if(date) ");
    aFS.addLine("   {   var strStichtag=\""+jsLiteral(cutoff_param)+"\"; // Variable");
    aFS.addLine("       var dateStichtag= AFParseDateEx(strStichtag,\"dd.mm.yyyy\");");
    aFS.addLine("       if(dateStichtag)");
    // Mirror of the after-cutoff check: dates later than the cutoff fail, and the cutoff day
    // itself passes.
    aFS.addLine("       {   if(date.valueOf()>dateStichtag.valueOf())");
    aFS.addLine("           {   app.alert(\"Bitte geben Sie ein Datum bis zum Stichtag \"+strStichtag+\" ein.\\rDas letzte g\u00fcltige Datum w\u00e4re der: \"+strStichtag+\" .\");");
    aFS.addLine("           \tevent.rc=false;");
    aFS.addLine("           }");
    aFS.addLine("       }");
    aFS.addLine("   }");
    aFS.addLine("   else");
    aFS.addLine("   {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
    aFS.addLine("       event.rc = false;       ");
    aFS.addLine("   }");
    aFS.endScript();
  }//void applyDateBeforeCutoffValidation(PdfObject aPadfObj,String cutoff_param)
  
  /**
   * Fügt einem Textfeld die Prüfung hinzu, ob das Datum nicht vor dem Datum eines Referenzfeldes liegt.
   * @param aRefValidation Name des Referenzfeldes
   */
  void applyDateAfterReferenceValidation(PdfObject aPadfObj,String aRefValidation)
  {
    if( 0==aRefValidation.length()) {return;}
    // With defUsedNamesFlag, the reference name goes through the same conversion as other names so
    // it matches the field name written to the PDF.
    if(options.defUsedNamesFlag)
    {
      aRefValidation=FormPdfGenerator.toPdfCompatName(aRefValidation);
    }
    
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("F",true);
    aFS.beginScript();
    aFS.addLine("AFDate_FormatEx(\"dd.mm.yyyy\");");
    aFS.endScript();
    
    aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("  var c=event.change;");
    aFS.addLine("   var success=1;");
    aFS.addLine("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
    aFS.addLine("   {       success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(event.value.length>9)");
    aFS.addLine("   {       success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(0==success)");
    aFS.addLine("   {       app.beep(0);");
    aFS.addLine("           event.rc=false;");
    aFS.addLine("   }       ");
    aFS.endScript();  
    
    aFS=aAcroForm.getOrCreateAction("Bl",true);
    aFS.beginScript();
    // The blur compares against the live value of another field. If that field is missing, empty
    // or not a valid date, the entry itself goes unchecked; a Satzfehler alert appears, but
    // event.rc is left untouched, so the entry stays.
    aFS.addLine("  var strFNReferenzDatum=\""+jsLiteral(aRefValidation)+"\"; // Variable");
    aFS.addLine("   var strReferenzDatum = getField(strFNReferenzDatum); ");
    aFS.addLine("   var isReferenzDatumValid=1;");
    aFS.addLine("   if(strReferenzDatum && (strReferenzDatum.value!=\"\"))");
    aFS.addLine("   {    var dateReferenzDatum=AFParseDateEx(strReferenzDatum.value,\"dd.mm.yyyy\");");
    aFS.addLine("        if(dateReferenzDatum)");
    aFS.addLine("        {   var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");  ");
    aFS.addLine("            if(date) ");
    // Strictly earlier dates fail; the reference day itself passes.
    aFS.addLine("            {   if(date.valueOf()<dateReferenzDatum.valueOf())");
    aFS.addLine("                {   app.alert(\"Bitte geben Sie ein Datum ab dem Stichtag \"+strReferenzDatum.value+\" ein.\\rDas erste g\u00fcltige Datum w\u00e4re das Datum: \"+strReferenzDatum.value+\".\");");
    aFS.addLine("                    event.rc=false;");
    aFS.addLine("                }");
    aFS.addLine("            }");
    aFS.addLine("            else");
    aFS.addLine("            {   app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
    aFS.addLine("                event.rc = false;       ");
    aFS.addLine("             }");
    aFS.addLine("           }");
    aFS.addLine("           else");
    aFS.addLine("           {  isReferenzDatumValid=0;");
    aFS.addLine("           }");
    aFS.addLine("   }");
    aFS.addLine("   else");
    aFS.addLine("   {   isReferenzDatumValid=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(0==isReferenzDatumValid)");
    aFS.addLine("   {  app.alert(\"Satzfehler:\\rDas Feld mit dem Referenzdatum: \"+strFNReferenzDatum+\" enth\u00e4lt kein g\u00fcltiges Datum.\\rEvtl. ist in diesem Formular auch kein Feld mit dem Namen: \"+strFNReferenzDatum+\" enthalten.\");");
    aFS.addLine("   }");
    aFS.endScript();
  }//void applyDateAfterReferenceValidation(PdfObject aPadfObj,String aRefValidation)
  
  /**
   * Fügt einem Textfeld die Prüfung hinzu, ob das Datum nicht nach dem Datum eines Referenzfeldes liegt.
   * @param aRefValidation Name des Referenzfeldes
   */
  void applyDateBeforeReferenceValidation(PdfObject aPadfObj,String aRefValidation)
  {
    if( 0==aRefValidation.length()) {return;}
    if(options.defUsedNamesFlag)
    {
      aRefValidation=FormPdfGenerator.toPdfCompatName(aRefValidation);
    }
    
    
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("F",true);
    aFS.beginScript();
    aFS.addLine("AFDate_FormatEx(\"dd.mm.yyyy\");");
    aFS.endScript();
    
    //Tastatureingaben
    aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("  var c=event.change;");
    aFS.addLine("   var success=1;");
    aFS.addLine("   if( ((c<\"0\") || (c>\"9\")) && (c!=\".\") )");
    aFS.addLine("   {       success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(event.value.length>9)");
    aFS.addLine("   {       success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(0==success)");
    aFS.addLine("   {   app.beep(0);");
    aFS.addLine("       event.rc=false;");
    aFS.addLine("   }");
    aFS.endScript();  
    
    aFS=aAcroForm.getOrCreateAction("Bl",true);
    aFS.beginScript();
    aFS.addLine("  var strFNReferenzDatum=\""+jsLiteral(aRefValidation)+"\"; // Variable");
    aFS.addLine("   var strReferenzDatum = getField(strFNReferenzDatum); ");
    aFS.addLine("   var isReferenzDatumValid=1;");
    aFS.addLine("   if(strReferenzDatum && (strReferenzDatum.value!=\"\"))");
    aFS.addLine("   {       var dateReferenzDatum=AFParseDateEx(strReferenzDatum.value,\"dd.mm.yyyy\");");
    aFS.addLine("           if(dateReferenzDatum)");
    aFS.addLine("           {       var date = AFParseDateEx(event.value, \"dd.mm.yyyy\");  ");
    aFS.addLine("                   if(date) ");
    // Strictly later dates than the reference fail; the reference day itself passes.
    aFS.addLine("                   {       if(date.valueOf()>dateReferenzDatum.valueOf())");
    aFS.addLine("                           {       app.alert(\"Bitte geben Sie ein Datum vor dem Stichtag \"+strReferenzDatum.value+\" ein.\\rDas letzte g\u00fcltige Datum w\u00e4re das Datum: \"+strReferenzDatum.value+\".\");");
    aFS.addLine("                                   event.rc=false;");
    aFS.addLine("                           }");
    aFS.addLine("                   }");
    aFS.addLine("                   else");
    aFS.addLine("                   {       app.alert(\"Bitte geben Sie ein Datum wie folgt formatiert ein: (T)T.(M)M.JJJJ\");");
    aFS.addLine("                           event.rc = false;       ");
    aFS.addLine("                   }");
    aFS.addLine("           }");
    aFS.addLine("           else");
    aFS.addLine("           {  isReferenzDatumValid=0;");
    aFS.addLine("           }");
    aFS.addLine("   }");
    aFS.addLine("   else");
    aFS.addLine("   {       isReferenzDatumValid=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(0==isReferenzDatumValid)");
    aFS.addLine("   {  app.alert(\"Satzfehler:\\rDas Feld mit dem Referenzdatum: \"+strFNReferenzDatum+\" enth\u00e4lt kein g\u00fcltiges Datum.\\rEvtl. ist in diesem Formular auch kein Feld mit dem Namen: \"+strFNReferenzDatum+\" enthalten.\");");
    aFS.addLine("   }");
    aFS.endScript();
  }//void applyDateBeforeReferenceValidation(PdfObject aPadfObj,String aRefValidation)
  
  /**
   * Fügt einem Textfeld die Prüfung hinzu, ob der Inhalt einem der erlaubten Werte entspricht.
   * @param sollString Kommagetrennte Liste der erlaubten Werte
   */
  void applyOneOfValidation(PdfObject aPadfObj,String sollString)
  {
    if( 0==sollString.length()) {return;}
    // The list is escaped with jsLiteral before each comma becomes ",", so the inserted quotes
    // stay unescaped and the wrapped string forms an array literal. Example: ja,nein becomes
    // "ja","nein", giving var sollmenge=["ja","nein"]. Matching is exact and case-sensitive, and a
    // failure lists all allowed values, one per line.
    sollString=AppUtils.replaceAll(jsLiteral(sollString),",","\",\"");
    sollString="\""+sollString+"\"";
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS;
    aFS=aAcroForm.getOrCreateAction("Bl",true);
    aFS.beginScript();

    aFS.addLine("   var success=0;");
    aFS.addLine("");
    aFS.addLine("   var sollmenge=["+sollString+"];");
    aFS.addLine("   var strSollMenge=\"\";");
    aFS.addLine("");
    aFS.addLine("   for(var n in sollmenge)");
    aFS.addLine("   {       if(sollmenge[n]==event.value)");
    aFS.addLine("           {    success=1; ");
    aFS.addLine("           }");
    aFS.addLine("           strSollMenge+=sollmenge[n]+\"\\r\";              ");
    aFS.addLine("   }");
    aFS.addLine("           ");
    aFS.addLine("   if(0==success)");
    aFS.addLine("   { ");                                                           
    aFS.addLine("     var meckerstring=\"Bitte geben Sie in dieses Feld einen der folgenden Werte ein:\\r\"+strSollMenge;");
    aFS.addLine("     app.alert(meckerstring);");
    aFS.addLine("     event.rc = false;");
    aFS.addLine("   }       ");
    aFS.endScript();
  }//void applyOneOfValidation(PdfObject aPadfObj,String sollString)
  
  /**
   * Fügt einem Textfeld die Prüfung hinzu, ob der Inhalt mit einem Text endet.
   * @param ContentEnd Inhalt, mit dem das Feld enden muss
   */
  void applyEndsWithValidation(PdfObject aPadfObj,String ContentEnd)
  {
    if(0==ContentEnd.length()) {return;}
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=null;
    aFS=aAcroForm.getOrCreateAction("Bl",true);
    aFS.beginScript();
    aFS.addLine("   var success=1;");
    aFS.addLine("   var soll=\""+jsLiteral(ContentEnd)+"\";");
    aFS.addLine("   if(event.value.length<soll.length)");
    aFS.addLine("   {   success=0;");
    aFS.addLine("   }");
    aFS.addLine("   else");
    // Compares the last soll.length characters with the required ending, e.g. soll .pdf accepts
    // a.pdf and rejects a.PDF.
    aFS.addLine("   {       var ist=event.value.substring(event.value.length-soll.length,event.value.length);");
    aFS.addLine("           if(soll!=ist){  success=0;}");
    aFS.addLine("   }");
    aFS.addLine("   if(0==success)");
    aFS.addLine("   { var meckerstring=\"Der Inhalt f\u00fcr dieses Feld mu\u00df mit '\"+soll+\"' enden.\"");    
    aFS.addLine("     app.alert(meckerstring);");
    aFS.addLine("     event.rc = false;");
    aFS.addLine("   }       ");
    aFS.endScript();
  }//void applyEndsWithValidation(PdfObject aPadfObj,String ContentEnd)
  
  /**
   * Wandelt Eingaben von Kleinbuchstaben in Großbuchstaben um.
   */
  void applyUppercaseInput(PdfObject aPadfObj)
  {
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("K", true);
    aFS.beginScript();
    // The mapping works by position: the index found in one string selects the character in the
    // other, so both strings must keep the same order and length. Ä, Ö and Ü are covered; ß has no
    // pair and passes unchanged.
    aFS.addLine("  var strGB=new String(\"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00dc\");");
    aFS.addLine("   var strKB=new String(\"abcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00fc\"); // Reihenfolge synchron zu <strGB>");
    aFS.addLine("");
    // Only a change found in strKB is rewritten; everything else passes as typed.
    aFS.addLine("   if(-1 != strKB.indexOf(event.change))");
    aFS.addLine("   {       for(var i=0;i<strKB.length;i++)");
    aFS.addLine("           {       if(event.change==strKB.substring(i,i+1))");
    aFS.addLine("                   {       event.change=strGB.substring(i,i+1);");
    aFS.addLine("                   }");
    aFS.addLine("           }");
    aFS.addLine("   }       ");
    aFS.endScript();  
  }//void applyUppercaseInput(PdfObject aPadfObj)
  
  /**
   * Wandelt Eingaben von Großbuchstaben in Kleinbuchstaben um.
   */
  void applyLowercaseInput(PdfObject aPadfObj)
  {
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("  var strGB=new String(\"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00dc\");");
    aFS.addLine("   var strKB=new String(\"abcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00fc\"); // Reihenfolge synchron zu <strGB>");
    aFS.addLine("");
    // Only a change found in strGB is rewritten; everything else passes as typed.
    aFS.addLine("   if(-1 != strGB.indexOf(event.change))");
    aFS.addLine("   {       for(var i=0;i<strGB.length;i++)");
    aFS.addLine("           {       if(event.change==strGB.substring(i,i+1))");
    aFS.addLine("                   {       event.change=strKB.substring(i,i+1);");
    aFS.addLine("                   }");
    aFS.addLine("           }");
    aFS.addLine("   }       ");
    aFS.endScript();
  }//void applyLowercaseInput(PdfObject aPadfObj)
  
  /**
   * Wandelt Kleinbuchstaben in Großbuchstaben um und lässt nur Großbuchstaben zu.
   */
  void applyUppercaseOnly(PdfObject aPadfObj)
  {
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("  var strGB=new String(\"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00dc\");");
    aFS.addLine("   var strKB=new String(\"abcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00fc\"); // Reihenfolge synchron zu <strGB>");
    aFS.addLine("");
    aFS.addLine("   if(-1 != strKB.indexOf(event.change))");
    aFS.addLine("   {       for(var i=0;i<strKB.length;i++)");
    aFS.addLine("           {       if(event.change==strKB.substring(i,i+1))");
    aFS.addLine("                   {       event.change=strGB.substring(i,i+1);");
    aFS.addLine("                   }");
    aFS.addLine("           }");
    aFS.addLine("   }");
    // After conversion, any change not found in strGB is refused. An empty change, as in a
    // deletion, is found at index 0 and passes, while digits, spaces and ß are refused.
    aFS.addLine("   if(-1 == strGB.indexOf(event.change))");
    aFS.addLine("   {       app.beep(0);event.rc=false;");
    aFS.addLine("   }");
    aFS.endScript();
  }//void applyUppercaseOnly(PdfObject aPadfObj)
  
  /**
   * Wandelt Großbuchstaben in Kleinbuchstaben um und lässt nur Kleinbuchstaben zu.
   */
  void applyLowercaseOnly(PdfObject aPadfObj)
  {
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("  var strGB=new String(\"ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00dc\");");
    aFS.addLine("   var strKB=new String(\"abcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00fc\"); // Reihenfolge synchron zu <strGB>");
    aFS.addLine("");
    aFS.addLine("   if(-1 != strGB.indexOf(event.change))");
    aFS.addLine("   {       for(var i=0;i<strGB.length;i++)");
    aFS.addLine("           {       if(event.change==strGB.substring(i,i+1))");
    aFS.addLine("                   {       event.change=strKB.substring(i,i+1);");
    aFS.addLine("                   }");
    aFS.addLine("           }");
    aFS.addLine("   }");
    // After conversion, any change not found in strKB is refused. A deletion's empty change is
    // found at index 0 and still passes.
    aFS.addLine("   if(-1 == strKB.indexOf(event.change))");
    aFS.addLine("   {       app.beep(0);event.rc=false;");
    aFS.addLine("   }");
    aFS.endScript();
  }//void applyLowercaseOnly(PdfObject aPadfObj)
  
  /**
   * Lässt in einem Textfeld nur Ziffern zu.
   */
  void applyDigitsOnly(PdfObject aPadfObj)
  {
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("  var strZiffern=\"0123456789\";  ");
    // indexOf accepts any change that occurs inside the digit string, including an empty change
    // from a deletion. A non-digit character is refused with a beep.
    aFS.addLine("   if(-1 == strZiffern.indexOf(event.change))");
    aFS.addLine("   {       app.beep(0);event.rc=false;");
    aFS.addLine("   }");
    aFS.endScript();
  }//void applyDigitsOnly(PdfObject aPadfObj)
  
  /**
   * Fügt einem Textfeld die Prüfung auf eine Uhrzeit im Format hh:mm hinzu.
   */
  void applyTimeValidation(PdfObject aPadfObj)
  {            
    ActionCollection aAcroForm=aPadfObj.getAcroForm();
    FieldScript aFS=aAcroForm.getOrCreateAction("K",true);
    aFS.beginScript();
    aFS.addLine("  var c=event.change;");
    aFS.addLine("   var success=1;");
    // Only digits and a single colon are accepted. A current value longer than 4 characters
    // refuses further input, so entry stops at 5 characters, enough for hh:mm.
    aFS.addLine("   if( (c<\"0\") || (c>\"9\"))");
    aFS.addLine("   {       success=0;");
    aFS.addLine("           if( (c==\":\")  && (-1==event.value.indexOf(':')) )");
    aFS.addLine("           {       success=1;");
    aFS.addLine("           }");
    aFS.addLine("   }");
    aFS.addLine("   if(event.value.length>4)");
    aFS.addLine("   {       success=0;");
    aFS.addLine("   }");
    aFS.addLine("   if(0==success)");
    aFS.addLine("   {       app.beep(0);");
    aFS.addLine("           event.rc=false;");
    aFS.addLine("   }       ");
    aFS.endScript();
    
    aFS=aAcroForm.getOrCreateAction("Bl",true);
    aFS.beginScript();
    aFS.addLine("   var success=true;");
    aFS.addLine("   var pos=event.value.indexOf(':');");
    // The colon must be at index 1 or 2 with at least one character after it, so 9:5 and 12:30
    // reach the range check, while :30, 123:4 and 12: fail. Valid input is rewritten with
    // zero-padded minutes but unpadded hours, e.g. 9:5 becomes 9:05.
    aFS.addLine("   if( ( (1==pos) || (2==pos) ) && (pos+1<event.value.length) )");
    aFS.addLine("   {                                       ");
    aFS.addLine("           var strHours=event.value.substring(0,pos);");
    aFS.addLine("           var strMin=event.value.substring(pos+1,event.value.length);");
    aFS.addLine("           var dHour=new Number(strHours);");
    aFS.addLine("           var dMin=new Number(strMin);");
    aFS.addLine("           if( (dHour<0) || (dHour > 23) )");
    aFS.addLine("           {       success=false;                  ");
    aFS.addLine("           }");
    aFS.addLine("           if( (dMin<0) || (dMin > 59) )");
    aFS.addLine("           {       success=false;                  ");
    aFS.addLine("           }");
    aFS.addLine("           if(true==success)");
    aFS.addLine("           {                       ");
    aFS.addLine("                   strHour=\"\"+dHour;                     ");
    aFS.addLine("                   if(dMin<10)");
    aFS.addLine("                   {       strMin=\"0\"+dMin;                              ");
    aFS.addLine("                   }");
    aFS.addLine("                   else");
    aFS.addLine("                   {       strMin=\"\"+dMin;");
    aFS.addLine("                   }");
    aFS.addLine("                   event.target.value=strHour+\":\"+strMin;                                                ");
    aFS.addLine("           }               ");
    aFS.addLine("   }");
    aFS.addLine("   else");
    aFS.addLine("   {  success=false;");
    aFS.addLine("   }");
    aFS.addLine("   ");
    aFS.addLine("    if(false==success)");
    aFS.addLine("    {      app.alert(\"Bitte geben Sie eine Uhrzeit wie folgt formatiert ein: (h)h:(m)m\");");
    aFS.addLine("           event.rc=false;");
    aFS.addLine("    }");
    aFS.endScript();
  }//void applyTimeValidation(PdfObject aPadfObj)
  
  /**
   * Ergänzt <i>res</i> um die Namen aller Eingabefelder, die auf derselben Seite vollständig innerhalb des Rahmens liegen.
   */
  ArrayList collectFrameFields(DomCursor aFrameObj,ArrayList res,FormDocument aPADoc)
  { 
    // A null list is replaced by a new one. A null frame or document returns the list unchanged.
    if(null==res)
    {res=new ArrayList();}
    
    if(null==aFrameObj)
    { return res; }
    
    if(null==aPADoc)
    { return res; }
    
    // A wrong tag only logs an error; the method still goes on using that element's geometry.
    if(false=="FRAME".equals(aFrameObj.getTagName())) {log.error("getObjectListFromFrame() should only be called upon CIRALI-objects of the 'FRAME'-type ");}
    
    String FrameName = aFrameObj.getAttribute("name","");
    int pgNo= aFrameObj.getAttribute("page",0);
    // The frame spans x to x+width horizontally and y to y+height vertically; missing attributes
    // count as 0.
    double frmX = aFrameObj.getAttribute("x",0.0);
    double frmRightX = frmX + aFrameObj.getAttribute("width",0.0);
    
    double frmY = aFrameObj.getAttribute("y",0.0);
    double frmBottomY = frmY + aFrameObj.getAttribute("height",0.0);
    
    //Jetzt die Objektlisten nach Objekten absuchen
    DomCursor ObjCursor=aPADoc.findNode("OBJECTS");
    ObjCursor.moveToFirstChild();
    String Objekttyp = "";
    while (ObjCursor.hasElement())
    {
      Objekttyp = ObjCursor.getTagName();
      if( Objekttyp.equals("TEXTFIELD")  ||
          Objekttyp.equals("TEXTAREA")   ||
          Objekttyp.equals("DROPDOWN")   ||
          Objekttyp.equals("CHECKBOX")   )
      {
        // Only fields on the frame's page are considered, and containment is inclusive on every
        // edge. Example: a frame at x=10 with width 100 covers 10 to 110, so a field at x=20 with
        // width 90 is inside, but width 91 is not.
        if(pgNo==ObjCursor.getAttribute("page",0))
        {
          boolean nestedFrame = true;
          double objX = ObjCursor.getAttribute("x",0.0);
          double objRightX = objX +  + ObjCursor.getAttribute("width",0.0);
          
          double objY = ObjCursor.getAttribute("y",0.0);
          double objBottomY = objY +  + ObjCursor.getAttribute("height",0.0);
          
          if( (objX<frmX) || (objRightX>frmRightX) ) {nestedFrame=false;}       
          if( (objY<frmY) || (objBottomY>frmBottomY) ) {nestedFrame=false;}
          
          if(true==nestedFrame) //Feld liegt innerhalb des Rahmens
          {
            String PdfCompatname=ObjCursor.getAttribute("name","");
            // With the flag, "pdfname" is preferred, and unnamed fields are skipped. Names are
            // appended to res, so repeated calls accumulate, and a field lying in two collected
            // frames appears twice.
            if(options.defUsedNamesFlag==true)
            { PdfCompatname=ObjCursor.getAttribute("pdfname",PdfCompatname); }
            if(PdfCompatname.length()>0)
            {
              res.add(PdfCompatname);
              log.debug("getObjectListFromFrame added:"+PdfCompatname+" to "+FrameName);
            }
          }
        }//if(pgNo==ObjCursor.getAttribute("page",0))
      }//if( Objekttyp.equals("TEXTFIELD")  ||
      ObjCursor.moveToNextSibling();
    }//while (ObjCursor.hasElement())
    return res;
  }//ArrayList collectFrameFields(DomCursor aFrameObj,ArrayList res,FormDocument aPADoc)
  
  /**
   * Fügt dem Feld für jeden in <i>valparam</i> genannten Feld- oder Rahmennamen einen Aufruf von SYS_EWB hinzu.
   * Bei Rahmen werden alle darin liegenden Felder verwendet.
   */
  void applyFrameValidation(PdfObject aPadfObj,String valparam,FormDocument aFormDoc)
  {
    if(0==valparam.length()) {return;}
    ArrayList names=new ArrayList();
    
    String onevaluename = "";
    boolean found=false;
    // Each comma-separated entry is converted when the flag is set, then looked up among the
    // frames, whose names are converted the same way before comparing. A matching frame
    // contributes all fields inside it; otherwise the entry is taken as a field name. Without a
    // document, every entry is a field name.
    for(int i=0;(null !=(onevaluename = AppUtils.fieldAt(valparam,i,",")));i++)
    {
      if ( onevaluename.length() < 1) { continue;}
      found=false;
      if(options.defUsedNamesFlag)
      { onevaluename=FormPdfGenerator.toPdfCompatName(onevaluename); }
      
      if(null!=aFormDoc)
      {
      
      // Rahmen mit diesem Namen suchen und dessen Felder sammeln
      DomCursor aFrame=aFormDoc.findNode("OBJECTS.FRAME");
      // The search stops at the first matching frame, and moveToNextSameName keeps it on FRAME
      // elements, so later frames with the same name are ignored.
      while(aFrame.hasElement() && (false==found))
      {
        String Framename=aFrame.getAttribute("name","");
        
        if(options.defUsedNamesFlag)
        { if(Framename.length()>0) Framename=FormPdfGenerator.toPdfCompatName(Framename);}
        
        if(onevaluename.equals(Framename))
        {
          found=true;
          names=this.collectFrameFields(aFrame,names,aFormDoc);
        }
        aFrame.moveToNextSameName();
      }
      if(false==found) // Es existiert kein Rahmen mit diesem Namen
      {
        names.add(onevaluename);
      }
      }
      else
      { names.add(onevaluename); }
    }//for(int i=0;(null !=(onevaluename = AppUtils.fieldAt(valparam,i,",")));i++)
    
    if(names.size()>0)
    {
      // Each collected name gets its own SYS_EWB call on blur, passing this field's event.value.
      // An empty list adds no script.
      FieldScript aFS=aPadfObj.getAcroForm().getOrCreateAction("Bl",true);
      for (int i=0;i<names.size();i++)
      { aFS.addLine("SYS_EWB(event.value,\""+jsLiteral(String.valueOf(names.get(i)))+"\");"); }
    }
  }//void applyFrameValidation(PdfObject aPadfObj,String valparam,FormDocument aFormDoc)
  
  /**
   * Erzeugt das Javascript für eine Checkbox: Gruppen-Synchronisation, exklusive Gruppen sowie
   * das Ein- und Ausschalten anderer Felder.
   *
   * @param aPadfObj Ein PdfObject, für das Javascripts erzeugt werden sollen.
   * @param aFormDoc Ein FormDocument.
   * @param aDomCurs Ein Cursor vom Objekt-Typ CHECKBOX
   * @param aCheckBoxName Der Name der Checkbox
   * @param aCtrlEngine Ein CheckboxManager oder null
   * @param aScriptRetVal Ein FieldScriptResult-Objekt, das nicht null sein darf.
   */    
  public String buildCheckboxScript(PdfObject aPadfObj,FormDocument aFormDoc, DomCursor aDomCurs,String aCheckBoxName,CheckboxManager aCtrlEngine,FieldScriptResult aScriptRetVal)
  {
    String js="";
    
    // A null result holder is rejected at once with a NullPointerException instead of failing
    // halfway through.
    if(null==aScriptRetVal)
    { throw new NullPointerException("Der Parameter PdfJavascriptCheckboxRetVal aScriptRetVal darf nicht den Wert null haben.");}
    
    
    
    int group = aDomCurs.getAttribute("group",0);
    int groupExclusive = aDomCurs.getAttribute("group_exclusive",0);
    
    Collection aNames=null;
    
    // Group scripts are built only for a checkbox with a group or an exclusive group; otherwise
    // only the enable/disable scripts further down are produced.
    if ((0!=group)||(0!=groupExclusive))
    {
     boolean singleGroup=false;
     
     if((null!=aCtrlEngine))
     {
       // The manager's state is reset for each checkbox before it builds an exclusion script.
       // Non-empty declarations plus updates replace the fallback group logic below entirely.
       aCtrlEngine.resetStates();
       FieldOptions aChkOpts = new FieldOptions();
       
       aChkOpts.pdfName=aDomCurs.getAttribute("name","");
       if(options.defUsedNamesFlag) { aChkOpts.pdfName = aDomCurs.getAttribute("pdfname",aChkOpts.pdfName);}
       aChkOpts.groupExclusive=aDomCurs.getAttribute("group_exclusive",0);
       aChkOpts.group=aDomCurs.getAttribute("group",0);
       
       // The returned object replaces aScriptRetVal, so the names map used further down is the one
       // the manager returned.
       aScriptRetVal = aCtrlEngine.buildExclusionScript(aChkOpts,aScriptRetVal);
        
       if( (null!=aScriptRetVal) )
       {
         String ReturnFunc=aScriptRetVal.declarations+aScriptRetVal.updates;
         if(ReturnFunc.trim().length()>0)
         { 
           js=js+aScriptRetVal.declarations+aScriptRetVal.updates;
           singleGroup=true;
         }
       }
     }//if(null!=aCtrlEngine)
     
     if(false==singleGroup)// Nur wenn der CheckboxManager kein Skript geliefert hat
     {  
       if (0!=group)
       {
         aNames=getGroupMembers(aFormDoc,"CHECKBOX",group);
         // A group containing only this checkbox counts as no group.
         if(aNames.size()==1)
         { aNames=null; }
       }
       
       Collection bNames=null;
       
       
       if(0!=groupExclusive)
       {
         bNames=getExclusiveGroupMembers(aFormDoc,"CHECKBOX",groupExclusive);
         if(bNames.size()==1)
         { bNames=null; }
       }
       
       if((aNames!=null)||(bNames!=null))
       {
         if(null!=aNames)
         { 
           // Fallback synchronisation copies this checkbox's value into every other member. count
           // also advances for the skipped own name, keeping the F suffixes distinct.
           js=js+"var FI=getField(\""+jsLiteral(aCheckBoxName)+"\");";
           Collection myCollection = aNames;
           String aName="";
           int count=0;
           for (Iterator i = myCollection.iterator();i.hasNext();count++)
           {
             aName=""+i.next();
             if(aName.equals(aCheckBoxName)) {continue;}
             
             js=js+"var F"+count+" = getField(\""+jsLiteral(aName)+"\"); F"+count+".value = FI.value;";
           }
         }
         if(null!=bNames)
         {
           js=js+"var FE=getField(\""+jsLiteral(aCheckBoxName)+"\"); ";
           // In an exclusive group, the others are set to "Off" only when this box's value is
           // "Yes". Unchecking changes nothing, and a box whose on value differs from Yes never
           // clears the others.
           js=js+"if (\"Yes\"==FE.value) {" ;
           Collection myCollection = bNames;
           String aName="";
           int count=0;
           for (Iterator i = myCollection.iterator();i.hasNext();count++)
           {
             aName=""+i.next();
             if(aName.equals(aCheckBoxName)) {continue;}
             js=js+"var FE"+count+" = getField(\""+jsLiteral(aName)+"\"); FE"+count+".value = \"Off\"; ";
             
           }
           js=js+"}";
         }//if(null!=bNames)
       }//if((aNames!=null)||(bNames!=null))
     }// if(false==singleGroup)
    }//if((0!=group)||(0!=groupExclusive))
    
    // Registers this checkbox so the loop below processes it. Names already in the map, for
    // example from the manager, are processed as well.
    aScriptRetVal.names.put(aCheckBoxName,aCheckBoxName);
   
    // Skript der eigenen Checkbox wird zuletzt angehängt
    String ownScript="";
    // Walks all CHECKBOX elements and builds the enable/disable script for each registered name.
    // Other checkboxes' scripts are appended in document order and this checkbox's own script
    // last, so when both touch the same target field, this box's call runs last and decides its
    // state.
    DomCursor domcursor = aFormDoc.findNode("OBJECTS.CHECKBOX");
    while (domcursor.hasElement())
    { 
      String aPdfCompatname = domcursor.getAttribute("name","");
      if((options.defUsedNamesFlag==true))
      {
        aPdfCompatname=domcursor.getAttribute("pdfname",aPdfCompatname);
      }
      
      if(null!=aScriptRetVal.names.get(aPdfCompatname))
      {
        if(aPdfCompatname.equals(aCheckBoxName))
        {
          ownScript=buildCheckboxValidation(aPadfObj,domcursor,aFormDoc,aPdfCompatname);
        }
        else
        {
          js=js+buildCheckboxValidation(aPadfObj,domcursor,aFormDoc,aPdfCompatname);
        }
      }//if(null!=aScriptRetVal.names.get(aPdfCompatname))
      domcursor.moveToNextSameName();
    }//while (domcursor.hasElement()) 
    return js+ownScript;
  }//public String buildCheckboxScript(
  
  /**
   * Erzeugt die Ein- und Ausschalt-Skripte ("einschaltenwennmarkiert", "ausschaltenwennmarkiert") einer Checkbox.
   */
  String buildCheckboxValidation(PdfObject aPadfObj,DomCursor domcursor,FormDocument aFormDoc,String aPdfReferenzName)
  {
    String validateValue="";
    String result="";
      
    // Reads validate1 to validate6. Both keywords may appear, and their scripts are concatenated
    // in attribute order.
    for(int i=1;i<7;i++)
    {
      validateValue=domcursor.getAttribute("validate"+i,"").toLowerCase();
      if(validateValue.length()==0) {continue;}
      if(validateValue.equals("einschaltenwennmarkiert") )
      {
        String toChange=buildCheckboxToggle(true,aPadfObj,domcursor.getAttribute("valparam"+i,""),aFormDoc,aPdfReferenzName);
        if(toChange.trim().length()>0)
        { result=result+toChange;}
      }
      if(validateValue.equals("ausschaltenwennmarkiert") )
      {
        String toChange =buildCheckboxToggle(false,aPadfObj,domcursor.getAttribute("valparam"+i,""),aFormDoc,aPdfReferenzName);
        if(toChange.trim().length()>0)
        { result=result+toChange;}
      }
    }//for(int i=1;i<7;i++)
    return result;
  }//String buildCheckboxValidation(PdfObject aPadfObj,DomCursor domcursor,FormDocument aFormDoc,String aPdfReferenzName)


  
  /**
   * Erzeugt für jeden in <i>valparam</i> genannten Feld- oder Rahmennamen einen Aufruf von SYS_EWM bzw. SYS_AWM.
   * Bei Rahmen werden alle darin liegenden Felder verwendet.
   * @param enable true=Einschalten (SYS_EWM), false=Ausschalten (SYS_AWM)
   */
  String buildCheckboxToggle(boolean enable,PdfObject aPadfObj,String valparam,FormDocument aFormDoc,String aFeldname)
  {
    String js="";
    
    // An empty valparam yields "", which the caller drops.
    if(0==valparam.length()) {return "";}
    ArrayList names=new ArrayList();    
    String onevaluename = "";
    boolean found=false;
    for(int i=0;(null !=(onevaluename = AppUtils.fieldAt(valparam,i,",")));i++)
    {
      if ( onevaluename.length() < 1) {continue;}
      found=false;
      if(options.defUsedNamesFlag)
      { onevaluename=FormPdfGenerator.toPdfCompatName(onevaluename); }
      
      if(null!=aFormDoc)
      {
      
      // Rahmen mit diesem Namen suchen und dessen Felder sammeln
      DomCursor aFrame=aFormDoc.findNode("OBJECTS.FRAME");
      while(aFrame.hasElement() && (false==found))
      {
        String Framename=aFrame.getAttribute("name","");
        
        if(options.defUsedNamesFlag)
        { if(Framename.length()>0) Framename=FormPdfGenerator.toPdfCompatName(Framename);}
        
        if(onevaluename.equals(Framename))
        {
          found=true;
          names=this.collectFrameFields(aFrame,names,aFormDoc);
        }
        aFrame.moveToNextSameName();
      }
      if(false==found) // Es existiert kein Rahmen mit diesem Namen
      {
        names.add(onevaluename);
      }
      }
      else
      { names.add(onevaluename);}
    }//for(int i=0;(null !=(onevaluename = AppUtils.fieldAt(valparam,i,",")));i++)
    
    if(names.size()>0)
    {
      // All calls for one keyword are wrapped in a single block. Example with enable true, source
      // c1 and valparam f1,f2: {SYS_EWM("c1","f1");SYS_EWM("c1","f2");}.
      js=js+"{";
      String FeldnameStr="";
      // The source field name is converted when the flag is set, matching the conversion applied
      // to the target names.
      if(options.defUsedNamesFlag)
      { FeldnameStr=FormPdfGenerator.toPdfCompatName(aFeldname);}
      else
      { FeldnameStr=aFeldname;}
      for (int i=0;i<names.size();i++)
      {
        if(enable)
        {js=js+"SYS_EWM(\""+jsLiteral(FeldnameStr)+"\",\""+jsLiteral(String.valueOf(names.get(i)))+"\");";}
        else
        {js=js+"SYS_AWM(\""+jsLiteral(FeldnameStr)+"\",\""+jsLiteral(String.valueOf(names.get(i)))+"\");";}
      }
      js=js+"}";
    }
    
    return js;
  }//String buildCheckboxToggle(boolean enable,PdfObject aPadfObj,String valparam,FormDocument aFormDoc,String aFeldname)
  
  
  /**
   * Collects the names of OBJECTS.<type> elements whose "group" attribute equals aScopeID, in
   * document order. With the flag, "pdfname" is preferred, and unnamed elements are skipped. A
   * scope of 0 matches every element without a group attribute.
   */
  public ArrayList getGroupMembers(FormDocument aFormDoc, String aCheckTypeStr,int aScopeID)
  {
    ArrayList result = new ArrayList();
     
    DomCursor ObjCursor=aFormDoc.findNode("OBJECTS."+aCheckTypeStr);
    
    while (ObjCursor.hasElement())
    {  
      if( aScopeID==ObjCursor.getAttribute("group",0) )
      {
        String aName=ObjCursor.getAttribute("name","");
        if(options.defUsedNamesFlag)
        {
          aName=ObjCursor.getAttribute("pdfname",aName);
        }
        if(0!=aName.length())
        {result.add(aName);}
      }
      // moveToNextSameName keeps the walk on elements of the requested tag.
      ObjCursor.moveToNextSameName();
    }//while(ObjCursor)
    return result;
  }//public ArrayList getGroupMembers(FormDocument aFormDoc, String aCheckTypeStr,int aScopeID)
  
  /**
   * Same walk as getGroupMembers, but matches the "group_exclusive" attribute instead of "group".
   */
  public ArrayList getExclusiveGroupMembers(FormDocument aFormDoc, String aCheckTypeStr,int aScopeID)
  {
    ArrayList result = new ArrayList();
     
    DomCursor ObjCursor=aFormDoc.findNode("OBJECTS."+aCheckTypeStr);
    
    while (ObjCursor.hasElement())
    {  
      if( aScopeID==ObjCursor.getAttribute("group_exclusive",0) )
      {
        String aName=ObjCursor.getAttribute("name","");
        if(options.defUsedNamesFlag)
        { aName=ObjCursor.getAttribute("pdfname",aName); }
        if(0!=aName.length())
        { result.add(aName); }
      }
      ObjCursor.moveToNextSameName();
    }//while(ObjCursor)
    return result;
  }//public ArrayList getExclusiveGroupMembers(FormDocument aFormDoc, String aCheckTypeStr,int aScopeID)
  
}//public class PdfJavascriptEngine
