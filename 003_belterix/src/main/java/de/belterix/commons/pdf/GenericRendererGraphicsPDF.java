/*
 * Adapts the generic rendering interface to a PDF page: world millimetres become PDF points, and
 * fills and colour changes go to the page's content stream. In transformPos2Renderer, x and y are
 * scaled by PICAPERMM and y is subtracted from pageheight, because PDF user space grows upward.
 * For example, (10, 20) mm on a page height of 842 maps to (28.4495, 842 - 56.899 = 785.101). The
 * page argument is not used.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.GenericRenderingInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;

public class GenericRendererGraphicsPDF implements GenericRenderingInterface 
{
  static Logger logger = Logger.getLogger("GenericRendererGraphicsPDF");
  
  PdfPage pdfPage;
  /**
   * Page height in the same point units that the scaled y is subtracted from.
   */
  double pageheight;
  
  static final double PICAPERMM = 2.84495d;
    
  public GenericRendererGraphicsPDF(PdfPage pdfPage, double pageheight) 
  {this.pdfPage = pdfPage;
   this.pageheight = pageheight;
  }

  @Override
  public Point2D transformPos2Renderer(Point2D ptInWorldCordinates_MM, int page) 
  {return new Point2D.Double(ptInWorldCordinates_MM.getX()*PICAPERMM,pageheight-ptInWorldCordinates_MM.getY()*PICAPERMM);}

  @Override
  public boolean fillPolygon(Point2D[] aTransformedPoints) 
  {pdfPage.stream.addSolidClosedPolygon(aTransformedPoints);
   return false;  
  }

  @Override
  public void drawString(String strValue, Point2D posLB) 
  {;}

  @Override
  public Color getColor() 
  {return null;}

  @Override
  public void setColor(Color newValue) 
  {pdfPage.stream.setColor(newValue.getRed(), newValue.getGreen(), newValue.getBlue());}

  @Override
  public void setFont(Font newValue) {
  }
}
