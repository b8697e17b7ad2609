package de.belterix.commons.core;

/**
 * Beschreibt einen Font für HMI.
 */

public interface FjdCreatesFont_DescribesFont
{

  /**
   * @return the ciraliFontsize
   */
  public int getCiraliFontsize();

  /**
   * @return the strCiraliFontface
   */
  public String getCiraliFontface();

  /**
   * @return the awtFontstyle
   */
  public int getAwtFontstyle();
}
