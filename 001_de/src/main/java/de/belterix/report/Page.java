package de.belterix.report;

import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;

/**
 * A <code>Page</code> is an object which the <code>Cluster</code> uses to
 * assemble the pages of output on. Avoid using a <code>Page</code> directly.
 */
public class Page extends de.belterix.xml.FormDocument
{
  static Reporter log = Reporter.create("Page");
  int pageNumber = 0;
  PageSettings spec = new PageSettings();
  double cursor = 0;
  Cluster report;
  boolean populated = false;

  public Page(Cluster r, PageSettings s)
  {
    report = r;
    spec = s;
    createDocument("PAGE");
    DomCursor n = getRootNode();
    n.addChild("OBJECTS", "");
    cursor = s.marginTop;
  }

  public boolean isPopulated()
  {
    return populated;
  }

  public int countObjects()
  {
    int objcount = 0;

    DomCursor n = getObjects();
    while (n.hasElement())
    {
      objcount++;
      n.moveToNextSibling();
    }

    return objcount;
  }

  public Page copy()
  {
    Page n = new Page(report, spec);
    DomCursor no = n.findNode("OBJECTS");

    DomCursor oo = getObjects();

    // If the new page has no OBJECTS node, the empty copy is returned with page number 0 and not
    // populated.
    if (!no.hasElement())
      return n;

    while (oo.hasElement())
    {
      no.appendDeepCopy(oo);
      oo.moveToNextSibling();
    }

    n.pageNumber = pageNumber;
    n.populated = populated;
    n.cursor = cursor;

    return n;
  }

  /**
  * Stamps the page's User Objects on top of e. e must usually be an XML file
  * with page structure as from the <code>Frame2</code> class.
  */
  public boolean stampPage(de.belterix.xml.FormDocument e)
  {
    DomCursor no = e.findNode("OBJECTS");
    DomCursor oo = findNode("OBJECTS");
    oo.moveToFirstChild();

    if (!no.hasElement())
      return false;

    while (oo.hasElement())
    {
      DomCursor n = no.appendDeepCopy(oo);
      // Every stamped object gets this page's number, replacing any page attribute it had.
      n.setAttribute("page", pageNumber);
      oo.moveToNextSibling();
    }

    return true;
  }

  /**
  * Add a frame to this page at the current y position and @ the left margin
  */
  public boolean addFrame(Frame2 frame)
  {
    addFrameAt(frame, spec.marginLeft, cursor);
    // The cursor advances by the frame's height, so the next addFrame goes directly below it at
    // the left margin.
    cursor += frame.height;
    return true;
  }

  /**
   * Add a frame to this page at the given position (the top left corner
   * is at the given position).
   */
  public boolean addFrameAt(Frame2 frame, double x, double y)
  {
    return placeFrameAt(frame, x, y);
  }

  /**
   * Adds a frame to this page at its internal position.
   */
  public boolean placeFrame(Frame2 frame)
  {
    return placeFrameAt(frame, frame.x, frame.y);
  }

  /**
   * Adds the objects of a frame to this page, offset by the given position.
   * The page's cursor is not affected by the placement of frames.
   */
  public boolean placeFrameAt(Frame2 frame, double x, double y)
  {
    DomCursor no = findNode("OBJECTS");
    DomCursor oo = frame.getObjects();

    if (!no.hasElement())
      return false;

    while (oo.hasElement())
    {
      DomCursor n = no.appendDeepCopy(oo);

      double lx = n.getAttribute("x", 0.0);
      // Offsets are truncated to two decimals. Double.MAX_VALUE marks an absent x2 or y2.
      n.setAttribute("x", (int)((lx+x)*100)/100.0);
      double ly = n.getAttribute("y", 0.0);
      n.setAttribute("y", (int)((ly+y)*100)/100.0);

      double lx2 = n.getAttribute("x2", Double.MAX_VALUE);
      if (lx2 != Double.MAX_VALUE)
        n.setAttribute("x2", (int)((lx2+x)*100)/100F);

      double ly2 = n.getAttribute("y2", Double.MAX_VALUE);
      if (ly2 != Double.MAX_VALUE)
        n.setAttribute("y2", (int)((ly2+y)*100)/100F);
      oo.moveToNextSibling();
    }

    // The page counts as populated even when the frame had no objects.
    populated = true;

    // With keepTogether set, a rectangle covering the frame's area is added after its objects.
    if (report.keepTogether)
      addRectangle(x, y, frame.width, frame.height,
                   0, "", 0, 0, 255, false, 0.5);

    return true;
  }

  public double remainingHeight()
  {
    // pageHeight 297, cursor 100 and marginBottom 20 leave 177.
    return (spec.pageHeight-cursor-spec.marginBottom);
  }

  public boolean isFull()
  {
    if (cursor == spec.marginTop)
      return true;

    return false;
  }

}
