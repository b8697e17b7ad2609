/*
 * Writes one PDF form XObject per call that draws a form field's appearance, choosing the content
 * by spec.kind and, for some kinds, by pressed. Each branch first builds the content operators in
 * tmp, then writes the stream dictionary, then the content and the closing keywords. The
 * dictionary's /Length is tmp's character count, so tmp must be final before the dictionary goes
 * out. Sizes come from spec.rect, colours from the spec.bg fields, and text from spec.value,
 * fontName and fontSize; fonts are referenced by object numbers looked up through doc.fonts.
 */
package de.belterix.pdf;

import de.belterix.util.StringUtils;

import java.io.IOException;
import java.io.OutputStream;

class AppearanceStream extends PdfObject {
    /**
     * Source of geometry, colours, font and text; its kind field selects the branch taken in
     * write.
     */
    FormField spec;        
    /**
     * Chooses between two variants for kinds 3, 5 and 6; kinds 1 and 2 never read it.
     */
    boolean pressed=false;
    
    AppearanceStream(FormField spec, boolean pressed) { 
        this.spec = spec;  
        this.pressed=pressed;
    }
    
    /**
     * Rounds to three decimals by adding half a unit and truncating toward zero: 12.3456 gives
     * 12346.1, cast to 12346, result 12.346; -1.2345 gives -1234.0, so -1.234.
     */
    private double round3(double in) {
        return (int) (in * 1000 + 0.5) / 1000.0;
    }  
    
    @Override
    int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc)
    throws IOException {
        // wlen sums the byte counts reported by writeHeader and writeString and is what write
        // returns.
        int wlen = writeHeader(os);
        String tmp = "";
        // Records offset pos as an in-use entry with generation 0 before any content is written.
        xref.addEntry(pos,0,'n');
        
        // A kind with no case here, such as 4, falls to default and emits only the header, so the
        // returned count covers just that.
        switch (spec.kind) {
            case 1: // button
                // background 
                if (spec.scrollable) {
                    if (spec.bgRed != 1 || spec.bgGreen != 1 || spec.bgBlue != 1) {
                        // not white
                        // if the background is white we can omit this step
                        tmp = ""+spec.bgRed+" "+spec.bgGreen+" "+spec.bgBlue+
                        " rg "+"0 0 "+round3(spec.rect.width)+" "+
                        round3(spec.rect.height)+" re f ";
                    }
                }
                else {
                    // Non-scrollable fields always get this fixed grey fill. The text that follows
                    // is clipped to the field rectangle, and its baseline sits at height/2 -
                    // fontSize/2.5, unrounded: height 20 and fontSize 10 give 6.0.
                    tmp = "0.749 0.749 0.749 rg 0 0 "+round3(spec.rect.width)+" "+
                            round3(spec.rect.height)+" re f ";
                }
                // Balken
                // Sichtbarmachung
                tmp += "/Tx BMC q 0 0 "+round3(spec.rect.width)+" "+
                        round3(spec.rect.height)+" re W n 0 g BT /"+spec.fontName+" "+
                        spec.fontSize+" Tf 2 "+
                        (spec.rect.height / 2.0 - spec.fontSize/2.5)+" Td (" +
                        spec.value+") Tj ET Q EMC \n";
                // Written only after tmp is complete because /Length is tmp.length(); the font
                // resource name here matches the one the Tf operator in tmp uses.
                wlen += writeString(os,"<< /Length "+tmp.length()+
                     " /Subtype /Form /BBox [ 0 0 "+
                     round3(spec.rect.width) + " " + round3(spec.rect.height) +
                     " ] /Resources << /ProcSet [ /PDF /Text ] /Font << /"+spec.fontName+
                     " "+doc.fonts.findDefaultFontId(spec.fontName)+" 0 R >> >> >>\nstream\n");
                wlen += writeString(os,tmp);
                wlen += writeString(os,"endstream\nendobj\n");
                break;
            case 2: // button caption
                // new button caption appearance stream data
                if (spec.scrollable) {
                    if (spec.bgRed != 1 || spec.bgGreen != 1 || spec.bgBlue != 1) {
                        tmp = ""+spec.bgRed+" "+spec.bgGreen+" "+spec.bgBlue+
                        " rg "+"0 0 "+round3(spec.rect.width)+" "+
                        round3(spec.rect.height)+" re f ";
                    }
                }
                else {
                    tmp = "0.749 0.749 0.749 rg 0 0 "+round3(spec.rect.width)+" "+
                            round3(spec.rect.height)+" re f ";
                }
                // Opens the clipped text object; each segment loop pass appends one line, and the
                // text after the loop closes it.
                tmp += "/Tx BMC q 0 0 "+round3(spec.rect.width)+" "+
                        round3(spec.rect.height)+" re W n 0 g BT /"+
                        spec.fontName+" "+spec.fontSize+" Tf\n";
                // one text line per "\\"-separated segment of the value
                String line;
                int ctr = 0;
                // Splits value on a single backslash; getSegment returning null for index ctr ends
                // the loop, so ctr equals the number of lines emitted.
                while((line=StringUtils.getSegment(spec.value, ctr,"\\"))!=null) {
                    if (ctr==0) {
                        // The first line starts 2 units in and fontSize + 4 below the top edge:
                        // height 40 and fontSize 10 give a baseline of 26.0.
                        tmp += "2 "+(spec.rect.height-spec.fontSize-4d)+" Td (" +
                            line+") Tj\n";
                    }
                    else {
                       // Each later line moves down by padding from the previous one, and its
                       // segment loses its first character; an empty segment prints an empty
                       // string.
                       tmp += "0 "+(-spec.padding)+" Td (" +(line.length()>0 ? line.substring(1) : "")+") Tj\n";
                    }
                    ctr++;
                }
                tmp += "ET Q EMC \n";
                wlen += writeString(os,"<< /Length "+tmp.length()+
                     " /Subtype /Form /BBox [ 0 0 "+
                     round3(spec.rect.width) + " " + round3(spec.rect.height) +
                     " ] /Resources << /ProcSet [ /PDF /Text ] /Font << /"+spec.fontName+
                     " "+doc.fonts.findDefaultFontId(spec.fontName)+" 0 R >> >> >>\nstream\n");
                wlen += writeString(os,tmp);
                wlen += writeString(os,"endstream\nendobj\n");
                break;
            case 3: // checkbox
                // This variant draws the background and a 1-unit black border inset by half a
                // unit, stroked with S, and nothing else.
                if(pressed) {
                    if (spec.scrollable) {
                        if (spec.bgRed == 1 && spec.bgGreen == 1 && spec.bgBlue == 1) {
                            // the default: white
                            tmp = "q 1 g 0 0 "+
                            round3(spec.rect.width)+" "+
                            round3(spec.rect.height)+" re\n";
                        }
                        else {
                            // not white
                            tmp = "q "+spec.bgRed+" "+spec.bgGreen+" "+spec.bgBlue+
                            " rg "+"0 0 "+round3(spec.rect.width)+" "+
                            round3(spec.rect.height)+" re f ";
                        }        
                    } // if scrollable
                    else {
                        // Non-scrollable checkboxes use a grey fill set with the single-component
                        // g operator instead of rg.
                        tmp = "q 0.749 g 0 0 "+round3(spec.rect.width)+" "+
                                round3(spec.rect.height)+" re f ";
                    }
                    //border rectangle
                    tmp += "f 0 G 1 w 0.5 0.5 "+round3(spec.rect.width-1)+" "+
                            round3(spec.rect.height-1)+" re S Q\n";
                    // The ZaDb font is looked up with the EMPTY encoding through findFontId rather
                    // than findDefaultFontId.
                    wlen += writeString(os,"<< /Length "+tmp.length()+
                        " /Subtype /Form /BBox [ 0 0 "+
                        round3(spec.rect.width) + " " + round3(spec.rect.height) +
                        " ] /Resources << /ProcSet [ /PDF /Text ] /Font << /ZaDb "+
                        doc.fonts.findFontId("ZaDb",PdfEncodings.PdfEncoding.EMPTY)+" 0 R >> >> >>\nstream\n");
                    wlen += writeString(os,tmp);
                    wlen += writeString(os,"endstream\nendobj\n");
                }
                else {
                    // This variant closes and strokes the border with s, then draws two 1.5-wide
                    // diagonals. They run from (2,2) to (width-2,height-2) and from (2,height-2)
                    // to (width-2,2), so a 20 by 14 field gets a cross whose far corner is
                    // (18,12).
                    if (spec.scrollable) {
                        if (spec.bgRed == 1 && spec.bgGreen == 1 && spec.bgBlue == 1) {
                            // the default: white
                            tmp = "q 1 g 0 0 "+ round3(spec.rect.width)+" "+
                                        round3(spec.rect.height)+ " re\n";
                        }
                        else {
                            // not white
                            tmp = "q "+spec.bgRed+" "+spec.bgGreen+" "+spec.bgBlue+
                            " rg "+"0 0 "+round3(spec.rect.width)+" "+
                            round3(spec.rect.height)+" re f ";
                        }    
                    } 
                    else {                        
                        tmp = "q 0.749 g 0 0 "+ round3(spec.rect.width)+" "+
                                round3(spec.rect.height)+ " re f ";
                    }        
                    //border rectangle
                    tmp += "f 0 G 1 w 0.5 0.5 "+round3(spec.rect.width-1)+" "+
                            round3(spec.rect.height-1)+" re s\n";
                    //tick mark stroke b=1.5, origin at 2,2
                    tmp += "0 g 1.5 w 2 2 m "+round3(spec.rect.width-2)+" "+
                            round3(spec.rect.height-2)+" l S 2 " +
                            round3(spec.rect.height-2) + " m "+
                            round3(spec.rect.width-2)+" 2 l S Q\n";
                    wlen += writeString(os,"<< /Length "+tmp.length()+
                        " /Subtype /Form /BBox [ 0 0 "+
                        round3(spec.rect.width) + " " + round3(spec.rect.height) +
                        " ] /Resources << /ProcSet [ /PDF /Text ] /Font << /ZaDb "+
                        doc.fonts.findFontId("ZaDb",PdfEncodings.PdfEncoding.EMPTY)+" 0 R >> >> >>\nstream\n");
                    wlen += writeString(os,tmp);
                    wlen += writeString(os,"endstream\nendobj\n");
                }
                break;
            case 5: // html header
                if(pressed) {
                    // Both variants are built alike: a fixed grey fill and border, then HeBo text
                    // at size 11.1719, 12 units in and at height/2 - 4. Height 30 gives a baseline
                    // of 11.0. The border and clip sizes here are not passed through round3.
                    tmp = "0.7529 g 0 0 "+round3(spec.rect.width)+" "+
                            round3(spec.rect.height)+" re f ";
                    tmp += "0.7529 G 1 w 0.5 0.5 "+
                            (spec.rect.width-1)+" "+(spec.rect.height-1)+" re s ";
                    tmp += "q 1 1 "+(spec.rect.width-2)+" "+
                            (spec.rect.height-2)+" re W n 1 1 0 rg BT";
                    //Text Position
                    tmp += "/HeBo 11.1719 Tf 12 "+
                            (spec.rect.height / 2.0 - 4)+" Td 13.2944 TL (" +
                            spec.value+") Tj ET  Q";
                    wlen += writeString(os,"<< /Length "+tmp.length()+" /Subtype /Form /BBox [ 0 0 "+
                            round3(spec.rect.width) + " " + round3(spec.rect.height) + " ] /Resources << /ProcSet [ /PDF /Text ] /Font << /HeBo "+doc.fonts.findDefaultFontId("HeBo")+
                            " 0 R >>  >> >>\nstream\n");
                    wlen += writeString(os,tmp);
                    wlen += writeString(os,"endstream\nendobj\n"); 
                }
                else {
                    tmp = "0.7529 g 0 0 "+round3(spec.rect.width)+" "+
                            round3(spec.rect.height)+" re f ";
                    tmp += "0.7529 G 1 w 0.5 0.5 "+
                            (spec.rect.width-1)+" "+(spec.rect.height-1)+" re s ";
                    tmp += "q 1 1 "+(spec.rect.width-2)+" "+
                            (spec.rect.height-2)+" re W n 1 1 0 rg BT";
                            //Text Position
                            tmp += "/HeBo 11.1719 Tf 12 "+(spec.rect.height / 2.0 - 4)+" Td 13.2944 TL (" +spec.value+") Tj ET  Q";
                            wlen += writeString(os,"<< /Length "+tmp.length()+" /Subtype /Form /BBox [ 0 0 "+
                            round3(spec.rect.width) + " " + round3(spec.rect.height) + " ] /Resources << /ProcSet [ /PDF /Text ] /Font << /HeBo "+doc.fonts.findDefaultFontId("HeBo")+
                            " 0 R >> >> >>\nstream\n");
                            wlen += writeString(os,tmp);
                            wlen += writeString(os,"endstream\nendobj\n");  
                }
                break;
            case 6: // html bar
                if(pressed) {
                    // The drawing uses fixed coordinates that do not depend on spec.rect and
                    // prints the single letter i; only the BBox follows the field size.
                    tmp = "0 0 1 rg 0 0 6.875 7.3125 re f ";
                    tmp += "0.7529 G 1 w 0.5 0.5 5.875 6.3125 re s ";
                    tmp += "q 1 1 4.875 5.3125 re W n 1 1 0 rg BT";
                    //Text Position
                    tmp += " /HeBo 4.0625 Tf 2.8728 2.1653 Td 4.8343 TL (i) Tj ET Q";
                    wlen += writeString(os,"<< /Length "+tmp.length()+" /Subtype /Form /BBox [ 0 0 "+
                            round3(spec.rect.width) + " " + round3(spec.rect.height) + " ] /Resources << /ProcSet [ /PDF /Text ] /Font << /HeBo "+doc.fonts.findDefaultFontId("HeBo")+
                            " 0 R >>  >> >>\nstream\n");
                    wlen += writeString(os,tmp);
                    wlen += writeString(os,"endstream\nendobj\n");    
                }
                else {
                    tmp = "0 0 1 rg 0 0 6.875 7.3125 re f ";
                    tmp += "0.7529 G 1 w 0.5 0.5 5.875 6.3125 re s ";
                    tmp += "q 1 1 4.875 5.3125 re W n 1 1 0 rg BT";
                    //Text Position
                    tmp += "/HeBo 4.0625 Tf 2.8728 2.1653 Td 4.8343 TL (i) Tj ET Q";
                    wlen += writeString(os,"<< /Length "+tmp.length()+" /Subtype /Form /BBox [ 0 0 "+
                            round3(spec.rect.width) + " " + round3(spec.rect.height) + " ] /Resources << /ProcSet [ /PDF /Text ] /Font << /HeBo "+doc.fonts.findDefaultFontId("HeBo")+
                            " 0 R >> >> >>\nstream\n");
                    wlen += writeString(os,tmp);
                    wlen += writeString(os,"endstream\nendobj\n");  
                }
                break;
            default:
                break;
                
        }
        return wlen;
    }
}
