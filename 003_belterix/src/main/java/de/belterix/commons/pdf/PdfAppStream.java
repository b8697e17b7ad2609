/*
 * Writes the appearance stream of one form field as a PDF Form XObject. freeze first writes the
 * object header and records the object's offset in the xref as an in-use entry. It then builds the
 * content operators in tmp, chosen by the field's type and the alternate flag. Last it writes the
 * stream dictionary, with /Length taken from tmp, then tmp itself and the stream end. The returned
 * count is the sum of what freezeHead and each write report.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.core.Jre131;

import java.io.IOException;
import java.io.OutputStream;

class PdfAppStream extends PdfObject
{
  PdfField mother;
  /**
   * Only types 3, 5 and 6 branch on this flag.
   */
  boolean alternate = false;
  
  PdfAppStream(PdfField mother, boolean alternate) 
  {this.mother = mother;
   this.alternate = alternate;
  }

  /**
   * Keeps three decimals, rounding half up for positive input: 12.34567 becomes 12345.67 + 0.5,
   * truncated to 12346, giving 12.346.
   */
  private double round(double in) 
  {return ((int) (in * 1000 + 0.5)) / 1000d;}

  @Override
  int freeze(OutputStream os, PdfXref xref, int pos, PdfDocument doc) throws IOException
  {int wlen = freezeHead(os);
   String tmp = "";
   xref.register(pos, 0, 'n');

   // A type without a case, including 4, leaves the object with only its header.
   switch (mother.type)
   {
    // When active, a non-white field colour fills the whole box and white gives no fill; when
    // inactive, the box is filled light grey. Text starts 2 points in, on a baseline at height/2 -
    // fontsize/2.5; for a height of 20 and a font size of 10 that is 10 - 4 = 6.
    case 1 : // single-line text
    {if (mother.active)
     {if (mother.red != 1 || mother.green != 1 || mother.blue != 1)
      {tmp = mother.red + " " + mother.green + " " + mother.blue +
              " rg 0 0 " + round(mother.rect.width) + " " + round(mother.rect.height) + " re f ";}
     }
     else
     {tmp = "0.749 0.749 0.749 rg 0 0 " + round(mother.rect.width) + " " +
             round(mother.rect.height) + " re f ";
     }            
     tmp += "/Tx BMC q 0 0 " + round(mother.rect.width) + " " + round(mother.rect.height) +
            " re W n 0 g BT /" + mother.deffont + " " + mother.fontsize +
            " Tf 2 " + (mother.rect.height / 2 - mother.fontsize / 2.5) +
            " Td (" + mother.value + ") Tj ET Q EMC \n";

     // The font is referenced indirectly as "id 0 R", by the id registered under the field's
     // default font name.
     int fontid = doc.fonts.getIdByName(mother.deffont);   
     // /Length is the character count of tmp, so tmp must be complete before this dictionary is
     // written.
     wlen += write(os, "<< /Length " + 
                  tmp.length() + " /Subtype /Form /BBox [ 0 0 " + 
                  round(mother.rect.width) + " " + round(mother.rect.height) + 
                  " ] /Resources << /ProcSet [ /PDF /Text ] /Font << /" + 
                  mother.deffont + " " + fontid + " 0 R >> >> >>\nstream\n");
     wlen += write(os, tmp);
     wlen += write(os, "endstream\nendobj\n");
     break;
    }
    
    case 2 : // multi-line text, lines separated by backslash
    {if (mother.active)
     {if (mother.red != 1 || mother.green != 1 || mother.blue != 1)
      {tmp = mother.red + " " + mother.green + " " + mother.blue +
              " rg 0 0 " + round(mother.rect.width) + " " + round(mother.rect.height) + " re f ";}
     }
     else
     {tmp = "0.749 0.749 0.749 rg 0 0 " + round(mother.rect.width) + " " +
             round(mother.rect.height) + " re f ";
     }            
     tmp += "/Tx BMC q 0 0 " + round(mother.rect.width) + " " + round(mother.rect.height) +
            " re W n 0 g BT /" + mother.deffont + " " + mother.fontsize + " Tf\n";
     String line;
     // parseEntry returns entries split at backslashes until it returns null, which ends the loop.
     // The first line is placed absolutely; each later Td is relative and moves down by
     // lineheight. For a height of 40 and a font size of 10, the first baseline is at 40 - 10 - 4
     // = 26.
     for (int ctr=0;(line = Jre131.parseEntry(mother.value, ctr,"\\")) != null;ctr++)
     {if (ctr == 0)
      {tmp += "2 " + (mother.rect.height - mother.fontsize - 4) + " " +
              "Td (" + line + ") Tj\n";
      }
      else
      {tmp += "0 " + (- mother.lineheight) + " Td (" + (line.length()>0?line.substring(1):"") + ") Tj\n";
      }
     }
     tmp += "ET Q EMC \n";
     int fontid = doc.fonts.getIdByName(mother.deffont);   

     wlen += write(os, "<< /Length " + tmp.length() + 
         " /Subtype /Form /BBox [ 0 0 " + round(mother.rect.width) + " " +
         round(mother.rect.height) + " ] /Resources << /ProcSet [ /PDF /Text ] /Font << /" + 
         mother.deffont + " " + fontid + " 0 R >> >> >>\nstream\n");
     wlen += write(os, tmp);
     wlen += write(os, "endstream\nendobj\n");
     break;
    }
    
    // Both variants fill the box and stroke a 1-point black border inset by 0.5. In the white
    // branch the rectangle path ends without an operator, so the leading "f" of the next string
    // fills it.
    case 3 : // framed box, crossed out unless alternate
    {if (alternate)
     {if (mother.active)
      {if (mother.red == 1 && mother.green == 1 && mother.blue == 1) 
       {tmp = "q 1 g 0 0 " + round(mother.rect.width) + " " + round(mother.rect.height) + " re\n";}
       else
       {tmp = "q " + mother.red + " " + mother.green + " " + mother.blue +
               " rg 0 0 " + round(mother.rect.width) + " " +
               round(mother.rect.height) + " re f ";
       }
      }
      else
      {tmp = "q 0.749 g 0 0 " + round(mother.rect.width) + " " +
              round(mother.rect.height) + " re f ";
      }

      // Alternate variant: the border is stroked with S and no cross is drawn.
      tmp += "f 0 G 1 w 0.5 0.5 " + round(mother.rect.width - 1) + " " + 
             round(mother.rect.height - 1) + " re S Q\n";
      wlen += write(os, "<< /Length " + tmp.length() + 
          " /Subtype /Form /BBox [ 0 0 " + round(mother.rect.width) + " " +
          round(mother.rect.height) + " ] /Resources << /ProcSet [ /PDF /Text ] " + 
          "/Font << /ZaDb " + doc.fonts.getIdByNameAndEncoding("ZaDb", PdfFontEncodingInterface.PdfFontEncoding.DO_NOT_DECLARE) + 
          " 0 R >> >> >>\nstream\n");
      wlen += write(os, tmp);
      wlen += write(os, "endstream\nendobj\n");
     }
     else
     {if (mother.active)
      {if (mother.red == 1 && mother.green == 1 && mother.blue == 1) 
       {tmp = "q 1 g 0 0 " + round(mother.rect.width) + " " + round(mother.rect.height) + " re\n";}
       else
       {tmp = "q " + mother.red + " " + mother.green + " " + mother.blue + 
               " rg 0 0 " + round(mother.rect.width) + " " + round(mother.rect.height) + " re f ";
       }
      }
      else
      {tmp = "q 0.749 g 0 0 " + round(mother.rect.width) + " " +
              round(mother.rect.height) + " re f ";
      }

      tmp += "f 0 G 1 w 0.5 0.5 " + round(mother.rect.width - 1) + " " +
             round(mother.rect.height - 1) + " re s\n";
      // Two 1.5-point diagonals drawn inset by 2 form the cross; in a 20 × 20 box they run from
      // (2,2) to (18,18) and from (2,18) to (18,2).
      tmp += "0 g 1.5 w 2 2 m " + round(mother.rect.width - 2) + " " +
             round(mother.rect.height - 2) + " l S 2 " + round(mother.rect.height - 2) + " m " +
             round(mother.rect.width - 2) + " 2 l S Q\n";
      wlen += write(os, "<< /Length " + tmp.length() + 
          " /Subtype /Form /BBox [ 0 0 " + round(mother.rect.width) + " " + 
          round(mother.rect.height) + " ] /Resources << /ProcSet [ /PDF /Text ] " +
          "/Font << /ZaDb " + doc.fonts.getIdByNameAndEncoding("ZaDb", PdfFontEncodingInterface.PdfFontEncoding.DO_NOT_DECLARE) + 
          " 0 R >> >> >>\nstream\n");
      wlen += write(os, tmp);
      wlen += write(os, "endstream\nendobj\n");
     }
     break;
    }
    
    // Both branches build the same content: a grey fill and border, a clip inset by 1, and the
    // field value in yellow HeBo text at x 12 and y height/2 - 4. Unlike the BBox, the inset sizes
    // here are not passed through round.
    case 5 : // grey box with the field value as caption
    {if (alternate)
     {tmp = "0.7529 g 0 0 " + round(mother.rect.width) + " " + round(mother.rect.height) + " re f " +
            "0.7529 G 1 w 0.5 0.5 " + (mother.rect.width - 1) + " " + (mother.rect.height - 1) +
            " re s q 1 1 " + (mother.rect.width - 2) + " " + (mother.rect.height - 2) +
            " re W n 1 1 0 rg BT";
      tmp += "/HeBo 11.1719 Tf 12 " + (mother.rect.height / 2 - 4) +
             " Td 13.2944 TL (" + mother.value + ") Tj ET  Q";       
      
      int fontid = doc.fonts.getIdByName("HeBo");
      wlen += write(os, "<< /Length " + tmp.length() + " /Subtype /Form /BBox [ 0 0 " + round(mother.rect.width) + " " + round(mother.rect.height) + " ] /Resources << /ProcSet [ /PDF /Text ] /Font << /HeBo " + fontid + " 0 R >>  >> >>\nstream\n");
      wlen += write(os, tmp);
      wlen += write(os, "endstream\nendobj\n");
     }
     else
     {tmp = "0.7529 g 0 0 " + round(mother.rect.width) + " " + round(mother.rect.height) + " re f " + 
            "0.7529 G 1 w 0.5 0.5 " + (mother.rect.width - 1) + " " + (mother.rect.height - 1) +
            " re s q 1 1 " + (mother.rect.width - 2) + " " + (mother.rect.height - 2) +
            " re W n 1 1 0 rg BT";
      tmp += "/HeBo 11.1719 Tf 12 " + (mother.rect.height / 2 - 4) +
             " Td 13.2944 TL (" + mother.value + ") Tj ET  Q";       
      
      int fontid = doc.fonts.getIdByName("HeBo");
      wlen += write(os, "<< /Length " + tmp.length() + " /Subtype /Form /BBox [ 0 0 " + round(mother.rect.width) + " " + round(mother.rect.height) + " ] /Resources << /ProcSet [ /PDF /Text ] /Font << /HeBo " + fontid + " 0 R >>  >> >>\nstream\n");
      wlen += write(os, tmp);
      wlen += write(os, "endstream\nendobj\n");
     }
     break;
    }

    // The drawing uses fixed sizes for a blue box with a yellow "i", whatever the field size; only
    // the BBox follows mother.rect. The two branches differ only in spacing.
    case 6 : // small fixed-size marker box
    {if (alternate)
     {tmp = "0 0 1 rg 0 0 6.875 7.3125 re f 0.7529 G 1 w 0.5 0.5 5.875 6.3125 re s q 1 1 4.875 5.3125 re W n 1 1 0 rg BT";
      tmp += " /HeBo 4.0625 Tf 2.8728 2.1653 Td 4.8343 TL (i) Tj ET Q";       

      int fontid = doc.fonts.getIdByName("HeBo");
      wlen += write(os, "<< /Length " + tmp.length() + " /Subtype /Form /BBox [ 0 0 " + round(mother.rect.width) + " " + round(mother.rect.height) + " ] /Resources << /ProcSet [ /PDF /Text ] /Font << /HeBo " + fontid + " 0 R >>  >> >>\nstream\n");
      wlen += write(os, tmp);
      wlen += write(os, "endstream\nendobj\n");
     }
     else
     {tmp = "0 0 1 rg 0 0 6.875 7.3125 re f 0.7529 G 1 w 0.5 0.5 5.875 6.3125 re s q 1 1 4.875 5.3125 re W n 1 1 0 rg BT";
      tmp += "/HeBo 4.0625 Tf 2.8728 2.1653 Td 4.8343 TL (i) Tj ET Q";       
      
      int fontid = doc.fonts.getIdByName("HeBo");
      wlen += write(os, "<< /Length " + tmp.length() + " /Subtype /Form /BBox [ 0 0 " + round(mother.rect.width) + " " + round(mother.rect.height) + " ] /Resources << /ProcSet [ /PDF /Text ] /Font << /HeBo " + fontid + " 0 R >> >> >>\nstream\n");
      wlen += write(os, tmp);
      wlen += write(os, "endstream\nendobj\n");
     }
     break;
    }
    
    default : break;
   }

   return wlen;
  }
}
