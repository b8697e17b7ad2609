/*
 * Builds a pushbutton widget that submits the form to a URL. The constructor draws raised and
 * pressed appearances and appends a focus-and-submit script to the form's E action.
 * writeAnnotation writes the widget dictionary with a SubmitForm action, after assignNumber has
 * set objectNumber.
 */
package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;

import de.belterix.util.Util;

/**
*  A pushbutton to submit a form to the configured URL.
*/
public class SubmitButtonAnnotation2 extends PdfObject {
  PageRect rect=new PageRect();
  PdfPage page;
  String fieldName;
  String escapedValue;
  String submitUrl;
  FormXObject normalAppearance;  
  FormXObject downAppearance;    
  
  /** Internal use only. **/
  SubmitButtonAnnotation2( 
    PdfPage page,
    PageRect rect,
    String fieldName,
    String value,
    String url)
  {
    
    this.escapedValue=value;
    escapedValue=Util.replace(escapedValue,"\\","\\\\");
    escapedValue=Util.replace(escapedValue,"(","\\(");
    escapedValue=Util.replace(escapedValue,")","\\)");
    escapedValue=Util.replace(escapedValue,"\r","");
    escapedValue=Util.replace(escapedValue,"\n","\\r");
    this.fieldName=fieldName;
    this.rect=rect.copy();
    this.page=page;
    this.submitUrl=url;
    
    // Two form XObjects sized to the widget, referenced later from /AP.
    normalAppearance=page.document.catalog.content.addRectangle(rect.width,rect.height);
    downAppearance=page.document.catalog.content.addRectangle(rect.width,rect.height);
    // Raised bevel: a light outer rectangle, a dark one shifted 2 points, mid gray inset 2 per
    // side, and a yellow caption.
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
    
    // The pressed bevel has the light and mid grays swapped.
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
   
    // Key E gives FieldScript mode NONE, so beginScript and endScript add nothing here.
    FieldScript w=getAcroForm().getOrCreateAction("E",true);
    w.beginScript();
    w.addLine( "getField(\""+fieldName+"\").setFocus();\n" );
    w.addLine( "SYS_PA2_SUBMIT();\n" );
    w.endScript();
    
  }  
  
  int writeAnnotation(OutputStream targetFile, XrefTable xref,int bytesWritten,PdfDocument doc ) throws IOException {
    
    int bytes=0;
    bytes+=writeObjectHeader(targetFile);
    // The offset of this object's header goes into the xref, with generation 0, in use.
    xref.addEntry(bytesWritten,0,'n');    
    
    // Unnamed buttons get OBJ plus objectNumber, e.g. OBJ23.
    if(fieldName.length()==0) {
      fieldName="OBJ"+objectNumber;
    }
    
    bytes+=writeString(targetFile,"<<\n");
    bytes+=writeString(targetFile,"/Type /Annot\n");
    bytes+=writeString(targetFile,"/Subtype /Widget\n");
    bytes+=writeString(targetFile,"/Rect [ "+rect.left+" "+rect.bottom+" "+rect.right+" "+rect.top+" ]\n");
    bytes+=writeString(targetFile,"/F 4\n");
    bytes+=writeString(targetFile,"/P "+page.objectNumber+" 0 R\n"); 
    bytes+=writeString(targetFile,"/T ("+escapePdfString(fieldName)+")\n");
    bytes+=writeString(targetFile,"/FT /Btn\n");
    // /Ff 65536 sets field bit 17, the pushbutton flag; /F 4 above makes the widget print.
    bytes+=writeString(targetFile,"/Ff 65536\n");
    bytes+=writeString(targetFile,"/AP << /N  "+normalAppearance.objectNumber+" 0 R /D "+downAppearance.objectNumber+" 0 R >>\n");
    //Aktion beim Klick
    bytes+=writeString(targetFile,"/A << /S /SubmitForm\n");
    // The URL is escaped as a PDF literal string: a(b) becomes a\(b\).
    bytes+=writeString(targetFile,"/F << /FS /URL /F ("+escapePdfString(submitUrl)+") >>\n");
    // Flags 5 is 1 + 4, bits 1 and 3; bit 3 selects the HTML form export format.
    bytes+=writeString(targetFile,"/Flags 5 >>\n");
    
    // Optik
    bytes+=writeString(targetFile,"/MK << /BC [ 0.50195 0.50195 0.50195 ]"
     +     " /CA (Absenden)"
     +     "/BG [ 0.75293 0.75293 0.75293 ] "
     +     ">>\n");
    // The inherited form dictionary, if any, is written inside this widget dictionary.
    if(acroForm!=null) bytes+=writeString(targetFile,acroForm.serialize());
    
    bytes+=writeString(targetFile,">>\nendobj\n");
    // Returns this object's byte count for the caller's running offset.
    return bytes;
  }  
  
  int assignNumber(int i) {
    return super.assignNumber(i);
  } 

  /**
   * Backslashes are doubled before parentheses are escaped, so the added backslashes stay single;
   * CR is dropped, LF becomes \r, and null returns null.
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

}
