/*
 * Page size, margins and colour; defaults match A4 portrait read in millimetres.
 */
package de.belterix.ulupinar4;

public class PageFormat
{ public double height = 297;
  public double width  = 210;
  public double lmargin = 20;
  public double rmargin = 20;
  public double tmargin = 20;
  public double bmargin = 20;

  public int red   = 255;
  public int green = 255;
  public int blue  = 255;
}
