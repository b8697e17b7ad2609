package de.belterix.commons.core;

import java.awt.Font;

/**
 * Mutable font description. equals and hashCode depend on all three fields, so a descriptor must
 * not be changed while it is a key in a hash table.
 */
public class FjdCreatesFont_FontDescriptor implements FjdCreatesFont_DescribesFont
{

  private String strCiraliFontface;
  private int awtFontstyle;
  private int ciraliFontsize;

  /**
   * Values are stored as given, without checks, and the face may be null.
   */
  public FjdCreatesFont_FontDescriptor(
   String strCiraliFontface,
   int theAWTFontstyle,
   int ciraliFontsize)
  {
    this.strCiraliFontface = strCiraliFontface;
    this.awtFontstyle = theAWTFontstyle;
    this.ciraliFontsize = ciraliFontsize;
  }

  /**
   * @return the ciraliFontsize
   */
  public int getCiraliFontsize()
  {
   return ciraliFontsize;
  }

    /**
     * Changing the size, face or style through these setters changes equals and hashCode.
     */
    public void setCiraliFontsize(final int size)
    {
        ciraliFontsize = size;
    }



  /**
   * @return the strCiraliFontface
   */
  public String getCiraliFontface()
  {
   return strCiraliFontface;
  }

    public void setCiraliFontface(String strCiraliFontface)
    {
        this.strCiraliFontface = strCiraliFontface;
    }

  /**
   * @return the awtFontstyle
   */
  public int getAwtFontstyle()
  {
    return awtFontstyle;
  }

    public void setAwtFontstyle(int style)
    {
        awtFontstyle = style;
    }

    /**
     * Meant for display, and equal descriptors give equal text.
     */
    public String toString()
    {
        String strRetVal = strCiraliFontface;
        // Style 0 is Font.PLAIN. BOLD and ITALIC are bit flags and may both be set: face Arial,
        // style 3 and size 12 give "Arial BOLD    ITALIC 12 pt".
        if (0 == awtFontstyle)
        {
            strRetVal += " REGULAR";
        }

        if (0 != (awtFontstyle & Font.BOLD))
        {
            strRetVal += " BOLD   ";
        }
        if (0 != (awtFontstyle & Font.ITALIC))
        {
            strRetVal += " ITALIC";
        }
        strRetVal += " " + ciraliFontsize + " pt";
        return strRetVal;
    }

    /**
     * Indicates whether some other object is &quot;equal to&quot; this one.
     * <p/>
     * The <code>equals</code> method implements an equivalence relation
     * on non-null object references:
     * <ul>
     * <li>It is <i>reflexive</i>: for any non-null reference value
     * <code>x</code>, <code>x.equals(x)</code> should return
     * <code>true</code>.
     * <li>It is <i>symmetric</i>: for any non-null reference values
     * <code>x</code> and <code>y</code>, <code>x.equals(y)</code>
     * should return <code>true</code> if and only if
     * <code>y.equals(x)</code> returns <code>true</code>.
     * <li>It is <i>transitive</i>: for any non-null reference values
     * <code>x</code>, <code>y</code>, and <code>z</code>, if
     * <code>x.equals(y)</code> returns <code>true</code> and
     * <code>y.equals(z)</code> returns <code>true</code>, then
     * <code>x.equals(z)</code> should return <code>true</code>.
     * <li>It is <i>consistent</i>: for any non-null reference values
     * <code>x</code> and <code>y</code>, multiple invocations of
     * <tt>x.equals(y)</tt> consistently return <code>true</code>
     * or consistently return <code>false</code>, provided no
     * information used in <code>equals</code> comparisons on the
     * objects is modified.
     * <li>For any non-null reference value <code>x</code>,
     * <code>x.equals(null)</code> should return <code>false</code>.
     * </ul>
     * <p/>
     * The <tt>equals</tt> method for class <code>Object</code> implements
     * the most discriminating possible equivalence relation on objects;
     * that is, for any non-null reference values <code>x</code> and
     * <code>y</code>, this method returns <code>true</code> if and only
     * if <code>x</code> and <code>y</code> refer to the same object
     * (<code>x == y</code> has the value <code>true</code>).
     * <p/>
     * Note that it is generally necessary to override the <tt>hashCode</tt>
     * method whenever this method is overridden, so as to maintain the
     * general contract for the <tt>hashCode</tt> method, which states
     * that equal objects must have equal hash codes.
     *
     * @param obj the reference object with which to compare.
     * @return <code>true</code> if this object is the same as the obj
     *         argument; <code>false</code> otherwise.
     * @see java.lang.Object#hashCode()
     * @see java.util.Hashtable
     */
    public boolean equals(Object obj)
    {
        boolean bRetVal = false;
        if (this == obj)
        {
            bRetVal = true;
        }
        else if ((null != obj)
                && (obj.getClass() == this.getClass()))
        {
            FjdCreatesFont_FontDescriptor anotherLoadFontDescriptor =
                    (FjdCreatesFont_FontDescriptor) obj;

            bRetVal = (null == strCiraliFontface
                       ? null == anotherLoadFontDescriptor.strCiraliFontface
                       : strCiraliFontface.equals(anotherLoadFontDescriptor.strCiraliFontface))
                      && (awtFontstyle ==
                          anotherLoadFontDescriptor.awtFontstyle)
                      && (ciraliFontsize ==
                          anotherLoadFontDescriptor.
                                  ciraliFontsize);
        }
        return bRetVal;
    }

    /**
     * Returns a hash code value for the object. This method is
     * supported for the benefit of hashtables such as those provided by
     * <code>java.util.Hashtable</code>.
     * <p/>
     * The general contract of <code>hashCode</code> is:
     * <ul>
     * <li>Whenever it is invoked on the same object more than once during
     * an execution of a Java application, the <tt>hashCode</tt> method
     * must consistently return the same integer, provided no information
     * used in <tt>equals</tt> comparisons on the object is modified.
     * This integer need not remain consistent from one execution of an
     * application to another execution of the same application.
     * <li>If two objects are equal according to the <tt>equals(Object)</tt>
     * method, then calling the <code>hashCode</code> method on each of
     * the two objects must produce the same integer result.
     * <li>It is <em>not</em> required that if two objects are unequal
     * according to the {@link java.lang.Object#equals(java.lang.Object)}
     * method, that then calling the <tt>hashCode</tt> method on each of the
     * two objects must produce distinct integer results.  However, the
     * programmer should be aware that producing distinct integer results
     * for unequal objects may improve the performance of hashtables.
     * </ul>
     * <p/>
     * As much as is reasonably practical, the hashCode method defined by
     * class <tt>Object</tt> does return distinct integers for distinct
     * objects. (The hashCode may or may not be implemented as some
     * function of an object's memory address at some point in time.)
     *
     * @return a hash code value for this object.
     * @see java.lang.Object#equals(java.lang.Object)
     * @see java.util.Hashtable
     */
    public int hashCode()
    {
        // Each field gets its own multiplier, so swapping the style and size values usually
        // changes the hash: style 1, size 12 and a null face give 11*(7*(5*3+1)+12) = 1364.
        int hash = 3;
        hash = 5 * hash + awtFontstyle;
        hash = 7 * hash + ciraliFontsize;
        // A null face contributes 0.
        hash = 11 * hash + (null == strCiraliFontface ? 0 : strCiraliFontface.hashCode());
        return hash;
    }

}
