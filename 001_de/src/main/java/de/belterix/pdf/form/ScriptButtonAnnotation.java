/*
 * Builds a pushbutton widget whose click shows its tooltip in an alert box. The constructor draws
 * a raised and a pressed appearance and appends a focus-and-submit script to the form's E action.
 * writeAnnotation later writes the widget dictionary and needs objectNumber set by assignNumber
 * first.
 */
package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;

import de.belterix.util.Util;

/**
* A pushbutton that shows its tooltip in an alert box when it is clicked.
*/
public class ScriptButtonAnnotation extends PdfObject {
  PageRect rect=new PageRect();
  PdfPage page;
  String fieldName;
  String escapedText;
  String tooltip;
  FormXObject normalAppearance;
  FormXObject downAppearance;
  
  /** 
  * Internal use.
  */
  ScriptButtonAnnotation( 
    PdfPage page,
    PageRect rect,
    String fieldName,
    String text,
    String tooltip
    )
  {
    this.escapedText=text;
    escapedText=Util.replace(escapedText,"\\","\\\\");
    escapedText=Util.replace(escapedText,"(","\\(");
    escapedText=Util.replace(escapedText,")","\\)");
    escapedText=Util.replace(escapedText,"\r","");
    escapedText=Util.replace(escapedText,"\n","\\r");
    this.fieldName=fieldName;
    this.rect=rect.copy();
    this.page=page;
    this.tooltip=tooltip;
        
    normalAppearance=page.document.catalog.content.addRectangle(rect.width,rect.height);
    downAppearance=page.document.catalog.content.addRectangle(rect.width,rect.height);
    // Raised look: a light gray full rectangle, a dark gray one shifted 2 points, then a mid gray
    // one inset 2 on each side (x 2 to 98 for width 100), with the caption in yellow.
    normalAppearance.setGray(0.75);
    normalAppearance.appendRect( 0,0,rect.width,rect.height);
    normalAppearance.fillPath();
    normalAppearance.setGray(0.25);
    normalAppearance.appendRect( 2,2,rect.width,rect.height);
    normalAppearance.fillPath();    
    normalAppearance.setGray(0.5);
    normalAppearance.appendRect( 2,2,rect.width-4,rect.height-4);
    normalAppearance.fillPath();
    normalAppearance.strokePath();
    normalAppearance.setRgb(255,255,0);
    normalAppearance.drawText(18,6,"HeBo",8,"Absenden");
    
    // The pressed look swaps the light and mid grays.
    downAppearance.setGray(0.5);
    downAppearance.appendRect( 0,0,rect.width,rect.height);
    downAppearance.fillPath();    
    downAppearance.setGray(0.25);
    downAppearance.appendRect( 2,2,rect.width,rect.height);
    downAppearance.fillPath();    
    downAppearance.setGray(0.75);
    downAppearance.appendRect( 2,2,rect.width-4,rect.height-4);
    downAppearance.fillPath();    
    downAppearance.strokePath();
    downAppearance.setRgb(255,255,0);
    downAppearance.drawText(18,6,"HeBo",8,"Absenden");
    
    // For key E the FieldScript mode is NONE, so beginScript and endScript add no wrapper lines.
    FieldScript w=getAcroForm().getOrCreateAction("E",true);
    w.beginScript();
    w.addLine( "getField(\""+fieldName+"\").setFocus();\n" );
    w.addLine( "SYS_PA2_SUBMIT();\n" );
    w.endScript();
  }
  
  int writeAnnotation(OutputStream targetFile, XrefTable xref,int bytesWritten,PdfDocument doc ) throws IOException {
    
    int bytes=0;
    bytes+=writeObjectHeader(targetFile);
    // Records this object's offset with generation 0, type n.
    xref.addEntry(bytesWritten,0,'n');    
    
    // An empty name becomes OBJ plus the object number, e.g. OBJ17.
    if(fieldName.length()==0) {
      fieldName="OBJ"+objectNumber;
    }
    
    bytes+=writeString(targetFile,"<<\n");
    bytes+=writeString(targetFile,"/Type /Annot\n");
    bytes+=writeString(targetFile,"/Subtype /Widget\n");
    bytes+=writeString(targetFile,"/Rect [ "+rect.left+" "+rect.bottom+" "+rect.right+" "+rect.top+" ]\n");
    // /F 4 is the Print annotation flag; /Ff 65536 is field bit 17, marking a pushbutton.
    bytes+=writeString(targetFile,"/F 4\n");
    bytes+=writeString(targetFile,"/P "+page.objectNumber+" 0 R\n"); 
    bytes+=writeString(targetFile,"/T ("+escapePdfString(fieldName)+")\n");
    bytes+=writeString(targetFile,"/FT /Btn\n");
    bytes+=writeString(targetFile,"/Ff 65536\n");
    bytes+=writeString(targetFile,"/TU("+escapePdfString(tooltip)+")\n");
    bytes+=writeString(targetFile,"/AP << /N  "+normalAppearance.objectNumber+" 0 R /D "+downAppearance.objectNumber+" 0 R >>\n");
    
    //-- Action auf Klick
	String script ="/A << /S /JavaScript /JS (app.alert\\(\""+escapePdfString(escapeScriptString(tooltip))+"\",3\\);) >> \n";

    // The tooltip is escaped for a script string, then for a PDF string: a"b becomes a\"b, then
    // a\\"b, which a reader decodes back to a\"b.
    bytes+=writeString(targetFile, script);

    // Optik
    bytes+=writeString(targetFile,"/MK << /BC [ 0.50195 0.50195 0.50195 ]"
     +     " /CA (Absenden)"
     +     "/BG [ 0.75293 0.75293 0.75293 ] "
     +     ">>\n");
    
    // The base class form dictionary, if set, is written inline here.
    if(acroForm!=null) bytes+=writeString(targetFile,acroForm.serialize());
    
    bytes+=writeString(targetFile,">>\nendobj\n");
    return bytes;
  }
  
  
  int assignNumber(int i) {
    return super.assignNumber(i);
  }

  /**
   * Backslashes are doubled first so the ones added for parentheses stay single; CR is dropped and
   * LF becomes the \r escape.
   */
  private static String escapePdfString(String s) {
    if(s==null) return s;
    s=Util.replace(s,"\\","\\\\");
    s=Util.replace(s,"(","\\(");
    s=Util.replace(s,")","\\)");
    s=Util.replace(s,"\r","");
    s=Util.replace(s,"\n","\\r");
    return s;
  }

  /**
   * Prepares text for a double-quoted JavaScript literal, doubling backslashes before adding
   * others.
   */
  static String escapeScriptString(String s) {
    if(s==null) return s;
    s=Util.replace(s,"\\","\\\\");
    s=Util.replace(s,"\"","\\\"");
    s=Util.replace(s,"\r","\\r");
    s=Util.replace(s,"\n","\\n");
    return s;
  }
}
