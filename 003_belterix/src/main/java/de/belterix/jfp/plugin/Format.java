/*
 * Converts between numbers and German-style decimal text, with ',' as the decimal mark and '.' as
 * the thousands separator. germanCurrency(double) rounds to cents and builds the text.
 * germanCurrencyTS does the same and then passes the result through addThousandsSeparators. The
 * parsing methods strip dots and swap the comma before handing the text to the JDK parsers. No
 * fields are kept, so every call stands alone.
 */
package de.belterix.jfp.plugin;

import de.belterix.commons.core.Ct;

public class Format
{

public static String addThousandsSeparators(
      String cont)
   {
   // Empty input returns "" at once, before any splitting or padding.
   if (cont.length() == 0)
      return "";
   
   String  vk      = Ct.parseEntry (cont, 0,  ",");
   boolean isNegative = false;
   if (vk.startsWith("-"))
   {
      isNegative = true;
      vk = vk.substring(1, vk.length());
   }

   if (vk.length() == 0)
      vk = "0";
   else
   if (vk.length() > 3)
   {
      String reversed = Ct.reverse (vk);
      vk = "";
      for (int i = 0; i < reversed.length (); i++)
      {
         // Walking '7654321', this puts a '.' before indices 3 and 6, giving '765.432.1'.
         if (0 != i && 0 == (i % 3))
            vk += '.';
         vk += reversed.charAt (i);
      }
      vk = Ct.reverse (vk);
   }

   int NKSTELLEN = 2;
   String  nk      = Ct.parseEntry (cont, 1, ",");
   if (nk == null)
      nk = "";

   // The fraction is cut, not rounded, to two digits: '567' becomes '56', '5' is padded to '50',
   // and a null or empty part becomes '00'.
   if (nk.length () > NKSTELLEN)
      nk = nk.substring (0, NKSTELLEN);
   for (; nk.length() < NKSTELLEN; nk = nk + "0");

   if (isNegative)
      vk = '-' + vk;
   return vk + ',' + nk;
   }
   
   
   public String germanCurrency (double d)
   {
   boolean      neg    = (d < 0.0);
   long         vk     = (long) java.lang.Math.abs (d);
   if (vk > Long.MAX_VALUE)
      return "0,00";

   long         nk     = 0;

   // Adding just over 0.5 before the truncating cast rounds half up, for example 7.95599 gives
   // 95.599 + 0.5 = 96.099, so nk is 96.
   nk = (long) ((Math.abs(d) - (double) vk) * 100.0 + 0.5000000001);
   // A fraction that rounds to 100 carries into the whole part: 7.99999999991 gives nk 100, so the
   // result is 8,00.
   if (nk >= 100)
   {
      nk = 0;
      vk++;
   }

   String retval = neg ? "-" : "";
   retval += Long.toString (vk);
   retval += ",";
   // Pads single-digit cents, so 5 prints as 05 rather than 5.
   if (nk < 10)
      retval += "0";
   retval += Long.toString (nk);
   return retval;
   }


   public String germanCurrencyTS (double d)
   {
   boolean      neg    = (d < 0.0);
   long         vk     = (long) java.lang.Math.abs (d);
   if (vk > Long.MAX_VALUE)
      return "0,00";

   long         nk     = 0;

   nk = (long) ((Math.abs(d) - (double) vk) * 100.0 + 0.5000000001);
   if (nk >= 100)
   {
      nk = 0;
      vk++;
   }

   String retval = neg ? "-" : "";
   retval += Long.toString (vk);
   retval += ",";
   if (nk < 10)
      retval += "0";
   retval += Long.toString (nk);
   // The text handed on already has exactly two digits after the comma, so the two-digit cut there
   // leaves the cents as they are.
   retval = addThousandsSeparators (retval);
   return retval;
   }


public double germanCurrency (String s)
{
   double retval;
   // Dots are stripped before commas become dots; in the other order the new decimal point would
   // be stripped as well.
   s = de.belterix.commons.core.Jre131.replaceAll (s,".","");
   s = de.belterix.commons.core.Jre131.replaceAll (s,",",".");
   try {
      retval = Double.parseDouble (s);
   } catch (NumberFormatException nfex) {
      // Unparseable text maps to 0, which callers cannot tell from a real zero; parseGermanDouble
      // lets them choose the fallback instead.
      retval = 0;
   }
   return retval;
}


  public String g2e(String s)
  {
    s = de.belterix.commons.core.Jre131.replaceAll(s,".","");
    s = de.belterix.commons.core.Jre131.replaceAll(s,",",".");
    return s;
  } 

  
  public double parseGermanDouble (String s, double def)
  {
    s = de.belterix.commons.core.Jre131.replaceAll (s,".","");
    s = de.belterix.commons.core.Jre131.replaceAll (s,",",".");
    try {
      return Double.parseDouble (s);
    } catch (NumberFormatException nfex) {
      return def;
    }
  }



  public double parseInt (String s, int def)
  {
    try {
      // The int result is widened to double; a null or non-integer string such as '1,5' yields
      // def.
      return Integer.parseInt (s);
    } catch (NumberFormatException nfex) {
      return def;
    }
  }



/**
 * Prints each expected value beside the computed one, for a visual check of the rounding in
 * germanCurrency.
 */
public static void main (String[] args)
{
   Format f = new Format ();
   System.out.println ("7,96 == " + f.germanCurrency (7.95599));
   System.out.println ("8,00 == " + f.germanCurrency (7.99999999991));
   System.out.println ("7,16 == " + f.germanCurrency (7.1555));
   System.out.println ("7,14 == " + f.germanCurrency (7.1432));
   System.out.println ("7,14 == " + f.germanCurrency (7.14449));
   System.out.println ("7,15 == " + f.germanCurrency (7.145));
}

}
