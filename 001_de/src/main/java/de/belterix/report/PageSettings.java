package de.belterix.report;

/**
 * Seiteneinstellungen
 */
public class PageSettings
{

  /** pageHeight */
  public double pageHeight = 297D;
  /** pageWidth */
  public double pageWidth = 210D;

  /** marginLeft */
  public double marginLeft = 10 * 2;
  /** marginTop */
  public double marginTop = 10 * 2;
  /** marginRight */
  public double marginRight = 10 * 2;
  /** marginBottom */
  public double marginBottom = 10 * 2;

  /** colorRed */
  public int colorRed = 255;
  /** colorGreen */
  public int colorGreen = 255;
  /** colorBlue */
  public int colorBlue = 255;

}
