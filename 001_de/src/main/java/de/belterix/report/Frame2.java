package de.belterix.report;

import de.belterix.util.Util;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;

import java.util.ArrayList;

/**
 * A <code>Frame2</code> is a group of elements that belong together. It
 * has a size (width and height) and may be placed in a report's flow (which
 * is the default) or on a page (at a fixed position, not as part of the flow).
 * A frame has a position (x and y) which is only meaningful if the frame is
 * going to be placed on a page.
 */
public class Frame2 extends de.belterix.xml.FormDocument
{
  static Reporter log = Reporter.create("Frame");
  double height = 0;
  double width = 0;
  double x = 0;
  double y = 0;
  boolean loaded = false;
  boolean master = false; // The frame's "master" attribute.
  String name = "";

  /** The list of cells in this frame. If empty there is no cell on this frame. */
  private ArrayList cells = new ArrayList();
  private Cluster report = null;

  public Frame2(Cluster r, String ts, de.belterix.xml.FormDocument f)
  {
    report = r;
    loadFrame(ts, f);
  }
  
  public Frame2(Cluster r, int pg, de.belterix.xml.FormDocument f)
  {
    report = r;
    loadPage(pg, f);
  }
  
  public Frame2(Cluster r)
  {
    report = r;
    createDocument("FRAME");
    getRootNode().addChild("OBJECTS", "");
  }
  
  /**
  * Deletes all objects of the frame. The empty frame can be used again as
  * if it was just created.
  */
  public void reset()
  {
    // Position, name and master flag survive a reset; only the objects, the size and the loaded
    // flag are cleared.
    findNode("OBJECTS").removeElement();
    getRootNode().addChild("OBJECTS", "");
    loaded = false;
    width = height = 0;
  }

  public void setHeight(double h)
  {
    height = h;
  }
  
  /** 
  * Makes and returns a deep copy of this report frame. The copy is only
  * useful if it is the current objects found in the current frame. If you
  * copy a frame that has already been processed with cell replacement the
  * copy is useless.
  * Before copying a frame with certainty containing correct cells, use
  * copyCells.
  */
  public Frame2 copy()
  {
    Frame2 n = new Frame2(report);
    DomCursor no = n.findNode("OBJECTS");

    DomCursor oo = getObjects();

    // When the new frame has no OBJECTS node, the empty copy is returned at once, with zero size,
    // no name and not loaded.
    if (!no.hasElement())
      return n;

    while (oo.hasElement())
    {
      no.appendDeepCopy(oo);
      oo.moveToNextSibling();
    }

    n.height = height;
    n.width = width;
    n.loaded = loaded;
    n.name = name;
    n.x = x;
    n.y = y;

    return n;
  }
  
  /**
  * Copies the frame just like copy would. But only objects other than cells
  * are copied. Cells remain in the cell array and are not included in the
  * DOM document objects.
  * This method is used to copy a master copy of a frame that contains cells.
  */
  private Frame2 copyCells()
  {
    // Returns null for a frame that was never loaded, since there is no content to copy.
    if (!loaded)
      return null;
    Frame2 n = new Frame2(report);
    n.height = height;
    n.width = width;
    n.loaded = true;
    n.name = name;
    n.x = x;
    n.y = y;
    
    DomCursor no = n.findNode("OBJECTS");
    DomCursor oo = findNode("OBJECTS");
    oo.moveToFirstChild();

    // Cells are rebuilt from this frame's CELL elements on every copy, so filling the copy's cells
    // never changes this frame. All other objects are deep-copied into the copy's document.
    while (oo.hasElement())
    {
      if (oo.getTagName().equals("CELL"))
        n.cells.add( new Cell(oo) );
      else
        no.appendDeepCopy(oo);
      oo.moveToNextSibling();
    }
    return n;
  }

  public double getHeight()
  {
    return height;
  }
  
  public double getWidth()
  {
    return width;
  }
  
  public boolean isLoaded()
  {
    return loaded;
  }
  
  /**
  * Shifts all objects below the given cell's position down by the given amount of
  * units.
  * This is a helper method for filling cells.
  * Both lines and rectangles are considered. Images are only shifted if the
  * report uses a fixed layout.
  */
  private void shiftBelow(Cell cell, double amount)
  {
    // A cell that spans the given cell's top grows by amount, and this includes the given cell
    // itself. A cell starting below it moves down. With cell.top 20 and amount 5, a cell at top 15
    // with height 10 grows to height 15. A cell at top 30 moves to 35. A cell at top 5 with height
    // 10 stays as it is.
    for (int i = 0; i < cells.size(); i++)
    {
      Cell c = (Cell)(cells.get(i));
      
      if ((c.top <= cell.top) && c.top + c.height > cell.top)
        c.height += amount;
      else if (c.top > cell.top)
        c.top += amount;
    }

    DomCursor n = getRootNode();
    // The first move enters OBJECTS and the second reaches its first object.
    n.moveToFirstChild();
    n.moveToFirstChild();
    while (n.hasElement())
    {
      if (n.getTagName().equals("IMAGE") && !(report.fixedLayout))
      { // Without fixed layout, don't shift images
        n.moveToNextSibling();
        continue;
      }
      if (n.getTagName().equals("LINE"))
      {
        double y1 = n.getAttribute("y", 0.0);
        double y2 = n.getAttribute("y2", 10.0);

        // A line crossing the top only has its lower end stretched. A line wholly below is moved.
        // Lines at or above the top stay put.
        if ((y1 <= cell.top) && y2 > cell.top)
          n.setAttribute("y2", round2(y2 + amount));
        else if ((y1 > cell.top) && y2 > cell.top)
        {
          n.setAttribute("y", round2(y1 + amount));
          n.setAttribute("y2", round2(y2 + amount));
        }
        n.moveToNextSibling();
      }
      else
      {
        double y1 = n.getAttribute("y", 0.0);
        double ht = n.getAttribute("height", 10.0);

        // Boxed objects follow the same rule: one spanning the top gets taller, and one starting
        // below moves down by amount.
        if ((y1 <= cell.top) && (y1 + ht) > cell.top)
          n.setAttribute("height", round2(ht +amount));
        else if (y1 > cell.top)
          n.setAttribute("y", round2(y1 + amount));
        n.moveToNextSibling();
      }
    }
  }
  
  /**
  * Loads one of the document's frames. You can use the frame's name.
  * The Frame's objects are all moved to the Frame's origin.
  * All objects that are found outside of the bounds of the frame are
  * ignored !
  *
  * @param ts the name of the frame.
  * @return true = frame was loaded otherwise not loaded
  */
  public boolean loadFrame(String ts, de.belterix.xml.FormDocument f)
  {
    // loaded becomes true only at the end, so every early return leaves an unloaded frame with an
    // empty OBJECTS node.
    loaded = false; // Only set once everything has been loaded.
    master = false;
    name = ts;
    createDocument("FRAME");
    DomCursor objects = getRootNode().addChild("OBJECTS", "");

    DomCursor fo = f.getObjectByName(ts);
    if (!fo.hasElement())
    {
      log.info("Frame " + ts + " not found");
      return false;
    }

    if (!fo.getTagName().equals("FRAME"))
    {
      log.info("Object named " + ts + " which is not a frame");
      return false;
    }

    master = fo.getAttribute("master", false);
    
    x = fo.getAttribute("x", 0.0);
    y = fo.getAttribute("y", 0.0);
    // Missing attributes give a frame 100 wide and 10 high at the origin. x1 and y1 are the
    // frame's right and bottom edges.
    width = fo.getAttribute("width", 100.0);
    height = fo.getAttribute("height", 10.0);
    double x1 = round2(x + width);
    double y1 = round2(y + height);
    int page = fo.getAttribute("page", 0);

    // Copy out the objects of the Frame
    DomCursor o2 = f.findNode("OBJECTS");
    o2.moveToFirstChild();
    while (o2.hasElement())
    {
      // Objects without a page attribute read as -1 and so match no page of zero or more.
      if (o2.getAttribute("page", -1) == page) // Only check the page
      {
        if (o2.getTagName().equals("LINE"))
        {
          double lx1 = o2.getAttribute("x", 0.0);
          double ly1 = o2.getAttribute("y", 0.0);
          double lx2 = o2.getAttribute("x2", 100.0);
          double ly2 = o2.getAttribute("y2", 10.0);

          // Both line ends must lie within the frame, edges included. A line reaching outside is
          // dropped, not clipped.
          if ((lx1 >= x)  &&
              (lx1 <= x1)  &&
              (lx2 >= x)  &&
              (lx2 <= x1) &&
              (ly1 >= y)  &&
              (ly1 <= y1) &&
              (ly2 >= y) &&
              (ly2 <= y1))
          {
            objects.appendDeepCopy(o2);
          }
        }
        else
        {
          double lx1 = o2.getAttribute("x", 0.0);
          double ly1 = o2.getAttribute("y", 0.0);
          double wd = o2.getAttribute("width", 100.0);
          double ht = o2.getAttribute("height", 10.0);

          // The whole box must fit inside the frame. With the frame at x 10 and width 100, an
          // object at x 50 with width 70 ends at 120, past 110, and is skipped.
          if ((lx1 >= x)  &&
              (ly1 >= y) &&
              (lx1 + wd <= x1)  &&
              (ly1 + ht <= y1))
          {
            objects.appendDeepCopy(o2);
          }
        }
      } // correct page
      o2.moveToNextSibling();
    }

    // Move frame's objects into frame's coords.
    DomCursor fo2 = findNode("OBJECTS");
    fo2.moveToFirstChild();

    while (fo2.hasElement())
    {
      // Page is reset to 0 so the frame can later be placed on any page.
      fo2.setAttribute("page", 0);
      double ly = fo2.getAttribute("y", 0.0);
      // Offsets are truncated, not rounded, to two decimals. ly 12.347 with y 10 gives 234.7,
      // which is cast to 234 and stored as 2.34.
      fo2.setAttribute("y", (int)((ly - y) * 100) /100.0);
      double lx = fo2.getAttribute("x", 0.0);
      fo2.setAttribute("x", (int)((lx - x) * 100) /100.0);
      // -1 marks an absent x2 or y2, so only objects that carry them get those attributes shifted.
      double ly2 = fo2.getAttribute("y2", -1.0);
      if (ly2 != -1)
        fo2.setAttribute("y2", (int)((ly2 - y) * 100) /100.0);
      double lx2 = fo2.getAttribute("x2", -1.0);
      if (lx2 != -1)
        fo2.setAttribute("x2", (int)((lx2 - x) * 100) /100.0);
        
      fo2.moveToNextSibling();
    }

    loaded = true; 
    return true;
  }
  
  /**
  * Loads all objects of one page of the document.
  *
  * @param pgnr the number (index) of the page, starting at 0.
  * @return always true
  *
  */
  public boolean loadPage(int pgnr, de.belterix.xml.FormDocument doc)
  {
    // Objects keep their page attribute and page coordinates, and width and height are not changed
    // here.
    loaded = false;

    name = "PAGE";
    x = 0;
    y = 0;
    createDocument("FRAME");
    DomCursor objects = getRootNode().addChild("OBJECTS", "");

    // Copy out the objects of the Page
    DomCursor no = doc.getObjects();

    while (no.hasElement())
    {
      if (no.getAttribute("page", -1) == pgnr)
        objects.appendDeepCopy(no);

      no.moveToNextSibling();
    }
    loaded = true;
    return true;
  }

  /**
  * Adds a box containing a text.
  *
  * @param tx x coord where the box is placed.
  * @param ty y coord where the box is placed.
  * @param twidth The width of the box
  * @param theight The height of the box
  * @param tfontface The name of the font
  * @param tfontsize Font size in points
  * @param talign The alignment of text.
  * @param ttext The text to place into the string
  * @param tother other data
  */
  public boolean addBox(double tx, double ty,
                        double twidth, double theight,
                        String tfontface, int tfontsize,
                        String talign, String ttext, String tother)
  {
    addText(tx, ty, twidth, theight,
            tfontface, tfontsize, 0, talign, ttext, tother, 0);

    // The frame only grows to include the box and never shrinks. A box at y 30 with height 15
    // raises a frame of height 40 to 45.
    if ((ty + theight) > height)
      height = ty + theight;
    if ((tx + twidth) > width)
      width = tx + twidth;
    return true;
  }
  
  /** Behaves just like the normal addBox but a TextStyle object can be
  * specified.
  */
  public boolean addStyledBox(double tx, double ty,
                              double twidth, double theight,
                              String ttext, TextStyle ts, String tother)
  {
    addText(tx, ty, twidth, theight,
            ts.fontFace, ts.fontSize, 0, ts.align, ttext, tother, 0);

    if ((ty + theight) > height)
      height = ty + theight;
    if ((tx + twidth) > width)
      width = tx + twidth;
    return true;
  }
  
  /**
  * Adds a text with autowrapping. Other than addBox, addWrappedText does
  * not take the vertical dimension of the text block. You specify a horizontal
  * dimension (hsize).
  * The vertical dimension (vsize) will then be computed by linewrapping the
  * text to the given width of the text block.
  * Text size and line height are specifed via the style.
  *
  * @param hposition horizontal position of the box.
  * @param vposition vertical position of the box.
  * @param hsize Horizontal size of the box.
  * @param other other data.
  * @param ts TextStyle object to control font and such.
  * @param text the text that is wrapped.
  */
  public boolean addWrappedText(double hposition, double vposition, double hsize,
                                String other, TextStyle ts, String text,
                                FjdCreatesFonts fnt)
  {
    // The report's shared fontRegistry holds state. setText, layout at the given width and
    // getTextHeight must run in this order, with no other text set in between.
    report.fontRegistry.atomize(text, ts.toTextFormat(), report.objectTree, fnt, null);
    report.fontRegistry.layoutMm(hsize, ts.lineHeight);
    double vsize = report.fontRegistry.getHeightMm();

    DomCursor n = addText(hposition, vposition, hsize, vsize,
                          ts.fontFace, ts.fontSize, 0, ts.align,
                          other, text, 0);
    // Colours and style flags are written only when set, so zero and false rely on the attribute
    // defaults.
    if (ts.fontRed != 0)
      n.setAttribute("fontred", ts.fontRed);
    if (ts.fontGreen != 0)
      n.setAttribute("fontgreen", ts.fontGreen);
    if (ts.fontBlue != 0)
      n.setAttribute("fontblue", ts.fontBlue);
    if (ts.bold)
      n.setAttribute("bold", true);
    if (ts.underline)
      n.setAttribute("underline", true);
    if (ts.italic)
      n.setAttribute("italic", true);

    if (vposition + vsize > height)
      height = vposition + vsize;
    if (hposition + hsize > width)
      width = hposition + hsize;
    return true;
  }
  
  /**
  * Adds a text with autowrapping. Other than addWrappedText, addFlowText
  * does always add at the bottom of the frame.
  * Style sets the font and the line height.
  *
  * @param hposition horizontal position of the text.
  * @param maxlen Maximum length of a line. Text will be wrapped
  * @param other other data.
  * @param ts TextStyle object to control font and such.
  * @param text the text that is wrapped.
  */
  public boolean addFlowText(double hposition, double maxlen,
                             String other, TextStyle ts, String text,
                             FjdCreatesFonts fnt)
  {
    report.fontRegistry.atomize(text, ts.toTextFormat(), report.objectTree, fnt, null);
    report.fontRegistry.layoutMm(maxlen, ts.lineHeight);
    double vsize = report.fontRegistry.getHeightMm();
    // The text starts at the frame's current bottom, and then the frame grows by the text height.
    // Height 40 and vsize 12 put the text at y 40 and leave height 52.
    DomCursor n = addText(hposition, height, maxlen, vsize,
                          ts.fontFace, ts.fontSize, 0, ts.align,
                          other, text, 0);

    if (ts.fontRed != 0)
      n.setAttribute("fontred", ts.fontRed);
    if (ts.fontGreen != 0)
      n.setAttribute("fontgreen", ts.fontGreen);
    if (ts.fontBlue != 0)
      n.setAttribute("fontblue", ts.fontBlue);
    if (ts.bold)
      n.setAttribute("bold", true);
    if (ts.underline)
      n.setAttribute("underline", true);
    if (ts.italic)
      n.setAttribute("italic", true);

    height += vsize;
    if ((hposition+maxlen) > width)
      width = hposition+maxlen;
    return true;
  }

  /**
  * Fills in the cells of the frame. The FjdCreatesFonts fnt is used to calculate the
  * text width of cell's texts.
  * The frame is copied first, the master is left untouched.
  * returns the copy of the frame
  */
  public Frame2 fillCells(Resolver r, FjdCreatesFonts fnt)
  { 
    // All changes below go to the copy, and this frame's document and cells stay as loaded.
    Frame2 frame = copyCells(); // Make sure to *not* touch the master !
    
    // Find all the named objects (texts, images, boxes, and lines) and check if they correspond to cells
    DomCursor objects = frame.findNode("OBJECTS");
    objects.moveToFirstChild();
    while (objects.hasElement())
    {
      // FRAME objects are skipped even when named, so a frame's name is never resolved as a value.
      if (objects.getTagName().equals("FRAME"))
      {
        objects.moveToNextSibling();
        continue;
      }
      String name = objects.getAttribute("name", "");
      if (name.length() == 0)
      {
        objects.moveToNextSibling();
        continue;
      }
      
      // A null resolver, or a name it cannot resolve, leaves the object's text unchanged.
      String text = null;
      if (r != null)
        text = r.resolve(name);

      if (text != null) // A value for the named object has been found
      {
        frame.setNodeText(objects, text);
      }
      objects.moveToNextSibling();
    }
    
    // Now fill the cells into the frame:
    // 1. Fill the cells and calculate new heights and new y positions.
    // 2. Then simply draw the cell text and border
    // * at their new position
    // * with their new height
    
    // Fill the cells and shift the objects
    for (int i = 0; i < frame.cells.size(); i++)
    {
      // Cells are handled in list order, so shifts made for earlier cells move the tops of later
      // ones before their own shift is applied.
      Cell cell = (Cell)(frame.cells.get(i));

      // The resolved value wins. Without one, the cell keeps the text it was loaded with.
      String text = null;
      if (r != null)
        text = r.resolve(cell.name);
      if (text == null)
        text = cell.text;

      log.debug("Cell " + cell.name + " (" + objects.getTagName() + ") replaced with " + text);

      if (report.debugMode)
        cell.text = report.fontRegistry.atomizeWrapped(text, cell.style.toTextFormat(), report.objectTree,
          cell.getInnerWidth()/Units.PIXEL_SIZE_MM, fnt, null);
      else
      {
        cell.text = text;
        report.fontRegistry.atomize(cell.text, cell.style.toTextFormat(), report.objectTree, fnt, null);
      }
        
      report.fontRegistry.layoutMm(cell.getInnerWidth() , cell.style.lineHeight);
      cell.contentHeight = report.fontRegistry.getHeightMm();

      // A single-line cell keeps its height unless the report paginates automatically. Otherwise
      // its content height plus padding is checked.
      if ((report.fontRegistry.lineCount == 1) && !report.autoPaginate)
      {
        ; // Means that the cell is ok.
      }
      else
      {
        double h = round2( cell.contentHeight + cell.getVerticalPadding() );
        
        // Cells only grow. contentHeight 14.2 with padding 4 needs 18.2, so a cell of height 12
        // grows by 6.2, as does the frame, and everything below is shifted. The cell itself grows
        // inside shiftBelow, since it spans its own top.
        if (h > cell.height)
        {
          double heightChange = round2(h - cell.height);
          frame.height += (heightChange);
          frame.shiftBelow(cell, heightChange);
        }
      }
    } // for
    
    // Draw the cells into the frame
    DomCursor n = frame.getRootNode();
    n.moveToFirstChild();
    // Drawing happens only after every cell has been measured and shifted, so each cell is drawn
    // at its final top and height.
    for (int i = 0; i < frame.cells.size(); i++)
    {
      Cell cell = (Cell)(frame.cells.get(i));
      cell.draw(frame, report.pageNumbering);
    }
    
    return frame;
  }

  /**
  * Appends the frame o below the current frame.
  * The Frame's height is increased by the height of o.
  * o's 'origin' is placed directly below of the current frame's lower edge (0,height).
  *
  * @param o the frame to add.
  */
  public boolean appendFrame(Frame2 o)
  {
    DomCursor objects = findNode("OBJECTS");
    DomCursor oo = o.getObjects();
    // A frame without objects is not appended and adds nothing to height or width, even if its own
    // height is not zero.
    if (!oo.hasElement())
      return false;

    while (oo.hasElement())
    {
      // o's objects move below this frame's current bottom, and Double.MAX_VALUE marks an absent
      // y2. With height 50, an object at y 3 lands at 53.
      DomCursor n = objects.appendDeepCopy(oo);
      double ly = n.getAttribute("y", 0.0);
      n.setAttribute("y", (int)((ly + height) * 100)/100.0);
      ly = n.getAttribute("y2", Double.MAX_VALUE);
      if (ly != Double.MAX_VALUE)
        n.setAttribute("y2", (int)((ly + height) * 100)/100.0);

      oo.moveToNextSibling();
    }
    // Heights add up, and the width becomes the larger of the two.
    height += o.height;
    if (width < o.width)
      width = o.width;
    return true;
  }

  /**
  *  Appends the frame o below the current frame. o is moved down by the specified gap.
  *  The Frame's height is increased by o's height and by the gap that was added.
  *
  *  @param o the frame to add.
  */
  public boolean appendFrameWithGap(Frame2 o, double gap)
  {
    DomCursor objects = findNode("OBJECTS");
    DomCursor oo = o.getObjects();
    if (!oo.hasElement())
      return false;

    while (oo.hasElement())
    {
      DomCursor n = objects.appendDeepCopy(oo);
      double ly = n.getAttribute("y", 0.0);
      // With height 50 and gap 5, an object of o at y 0 lands at 55, and the frame grows by
      // o.height plus 5.
      n.setAttribute("y", (int)((ly + height + gap) * 100)/100.0);
      ly = n.getAttribute("y2", Double.MAX_VALUE);
      if (ly != Double.MAX_VALUE)
        n.setAttribute("y2", (int)((ly + height + gap) * 100)/100.0);

      oo.moveToNextSibling();
    }
    height += o.height + gap;
    if (width < o.width)
      width = o.width;
    return true;
  }

  /**
  *  Appends the frame o to the right of the current frame.
  *  The Frame's width is increased by the width of o.
  *  o's 'origin' is placed directly at the current frame's right edge (width,0).
  *
  * @param o the frame to add.
  */
  public boolean appendFrameSideways(Frame2 o)
  {
    DomCursor objects = findNode("OBJECTS");
    DomCursor oo = o.getObjects();
    if (!oo.hasElement())
      return false;

    while (oo.hasElement())
    {
      DomCursor n = objects.appendDeepCopy(oo);
      double lx = n.getAttribute("x", 0.0);
      // The same scheme applies sideways: x and x2 move right by the current width, and the height
      // becomes the larger of the two.
      n.setAttribute("x", (int)((lx + width) * 100)/100.0);
      lx = n.getAttribute("x2", Double.MAX_VALUE);
      if (lx != Double.MAX_VALUE)
        n.setAttribute("x2", (int)((lx + width) * 100)/100.0);

      oo.moveToNextSibling();
    }
    width += o.width;
    if (height < o.height)
      height = o.height;
    return true;
  }

  /**
  *  Appends the frame o to the right of the current frame. o is moved to the right by the specified gap.
  *  The Frame's width is increased by o's width and by the gap that was added.
  */
  public boolean appendFrameSidewaysWithGap(Frame2 o, double gap)
  {
    DomCursor n1 = findNode("OBJECTS");
    DomCursor n2 = o.getObjects();
    if (!n2.hasElement())
      return false;

    while (n2.hasElement())
    {
      DomCursor n = n1.appendDeepCopy(n2);
      double lx = n.getAttribute("x", 0.0);
      // With width 80 and gap 4, an object of o at x 10 lands at 94.
      n.setAttribute("x", (int)((lx + width + gap) * 100)/100.0);
      lx = n.getAttribute("x2", Double.MAX_VALUE);
      if (lx != Double.MAX_VALUE)
        n.setAttribute("x2", (int)((lx + width + gap) * 100)/100.0);

      n2.moveToNextSibling();
    }
    width += o.width + gap;
    if (height < o.height)
      height = o.height;
    return true;
  }

  /**
  * Replaces all markers named '@rr@'
  * with the text supplied.
  *
  * @param rr marker always uses the format @rr@
  * @param rpl the replacement value for the marker
  */
  public void replaceMarkers(String rr, String rpl)
  {
    DomCursor n = findNode("OBJECTS");
    n.moveToFirstChild();
    while (n.hasElement())
    {
      // Only the text directly on each top-level object is searched, and every occurrence of the
      // marker is replaced.
      String nodeText = n.getText("");
      if (nodeText.indexOf("@" + rr + "@") != -1)
        n.setText(Util.replaceAll(nodeText, "@" + rr + "@", rpl));
      n.moveToNextSibling();
    }
  }

  public void resolveMarkers(Variables v)
  {
    DomCursor n = findNode("OBJECTS");
    n.moveToFirstChild();
    while (n.hasElement())
    {
      String nodeText = n.getText("");
        
      // The text is scanned again after each replacement, so markers inside substituted values are
      // resolved too. Unknown markers become their name in square brackets.
      String marker = Util.getBetweenAtSigns(nodeText);
      
      while (marker != null)
      {
        nodeText = Util.replaceAll(nodeText, "@" + marker + "@", v.getOrDefault(marker, "[" + marker +"]" ) );
        n.setText(nodeText);
        marker = Util.getBetweenAtSigns(nodeText);
      }

      n.moveToNextSibling();
    }
  }
  
  /**
  * Imports all the objects of the given source and gives the given name to the imported frame.
  *
  * @param frame the name to give to the new frame.
  * @param src the source.
  * @return the number of objects imported.
  */
  public int importObjects(String frame, DomCursor src)
  {
    int objcount = 0;
    
    // The document is rebuilt, but x, y, width and height keep their previous values.
    name = frame;
    createDocument("FRAME");
    DomCursor objects = getRootNode().addChild("OBJECTS", "");
    DomCursor oo = src.duplicate();
    oo.moveToFirstChild();
    
    while (oo.hasElement())
    {
      objects.appendDeepCopy(oo);
      objcount++;
      oo.moveToNextSibling();
    }
    
    loaded = true; 
    return objcount;
  }
}
