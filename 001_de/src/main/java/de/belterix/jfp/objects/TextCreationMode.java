/*
 * Puts the editor into a mode where dragging a rectangle creates a new object with a given name
 * and type. startEditMode ends any other active edit manager, installs a new instance in the
 * shared EditManagerBase.activeManager and then posts a global message; it ignores the request if
 * a creation mode is already running. When the drag ends, endDragOperation converts the rectangle
 * to world coordinates and enforces a minimum size of 5. It rejects rectangles that cross a page
 * boundary or the page's left or right edge. Otherwise it asks the objects factory for a new XML
 * node and adds it to the panel.
 */
package de.belterix.jfp.objects;

import de.belterix.jfp.interfaces.JfpObjectsFactoryInterface;
import de.belterix.jfp.interfaces.JfpObjectsReaderWriterInterface;
import de.belterix.commons.xml.XmlCursor;

class TextCreationMode extends EditManagerBase
  {
  private static de.belterix.util2.Reporter LOG = de.belterix.util2.Reporter.create(TextCreationMode.class.getName());

  /**
   * Name and type passed to the objects factory when the drag ends; they stay fixed for this mode
   * instance.
   */
  String name;
  int objectType;
  
  TextCreationMode(JfpForm f, String startName, int objType)
    {
    super(f);
    name = startName;
    objectType = objType;
    } // constructor

  /**
   * Switches to object creation mode unless it is already active.
   */
  public static void startEditMode(JfpForm f, String startName, int objType)
    {
    LOG.debug("startEditMode");
    if (null != f)
      {
      // A second start while a creation mode is running returns here, so the current name and type
      // are kept and the new ones are dropped.
      if (null != EditManagerBase.getActiveManager())
        {
        if (EditManagerBase.getActiveManager() instanceof TextCreationMode)
          {
          LOG.debug("startEditMode - as we already are in JfpEditManagerObjectCreation-mode we ignore this start request");
          return;
          }
        // Any other active mode is ended first; a new creation mode starts below only if ending it
        // left no active manager.
        EditManagerBase.getActiveManager().endEditMode();
        LOG.debug("startEditMode - USER request to change to a different edit mode.");
        }
      
      if (null == EditManagerBase.getActiveManager())
        {
        LOG.debug("startEditMode - starting JfpEditManagerObjectCreation mode now.");
        // Stored as the shared active manager, and then a global message is posted with the form.
        EditManagerBase.activeManager = new TextCreationMode(f, startName, objType);
        new de.belterix.jfp.message.MessageGlobal(57, 1, f);
        }
      }
    }

  /**
   * The user finished drawing a new object.
   */
  public void endDragOperation(int clickX, int clickY, double currentZoom, double zoomedHotspot, double pageRightMM)
    {
    // get a new data cursor with content
    JfpObjectsFactoryInterface factory = this.getObjectsFactory(bean.getContainerEx());
    de.belterix.commons.genrenderer.Location bounds = new de.belterix.commons.genrenderer.Location();

    // Min and max order the corners, so dragging up-left gives the same box as dragging
    // down-right.
    bounds.uLeft = java.lang.Math.min(clickX, get_DragStart_x());
    bounds.uRight = java.lang.Math.max(clickX, get_DragStart_x());
    bounds.uTop = java.lang.Math.min(clickY, get_DragStart_y());
    bounds.uBottom = java.lang.Math.max(clickY, get_DragStart_y());
    // The drag start is read above, before the drag is cancelled here.
    super.cancelDragOperation(clickX, clickY);
    int verAdj = 0;
    bounds.transformToWorld(currentZoom, verAdj, zoomedHotspot);

    // A click without movement gives a zero-size box; each side below 5 world units is widened to
    // 5, keeping the top-left corner.
    if (bounds.wWidth < 5)
      {
      bounds.set(bounds.wLeft, bounds.wTop, 5, bounds.wHeight);
      }
    if (bounds.wHeight < 5)
      {
      bounds.set(bounds.wLeft, bounds.wTop, bounds.wWidth, 5);
      }
    bounds.transformToUser(currentZoom, verAdj, zoomedHotspot);

    // Dividing by zoomedHotspot gives the page index of the top and of the bottom. With 297, a box
    // from 290 to 310 spans pages 0 and 1 and is rejected, as is a box left of 0 or reaching
    // pageRightMM. In those cases the user only gets a message and nothing is created.
    if ((((int) (bounds.wTop / zoomedHotspot) != ((int) (bounds.wBottom / zoomedHotspot)))) || (bounds.wLeft < 0)
        || (bounds.wRight >= pageRightMM))
      {
      bean.showMessage("Feld einfügen",
          "Die Objektränder dürfen nicht über die Seitenränder hinausragen.\nBitte positionieren Sie das Objekt erneut.");
      }
    else
      {
      // For a page after the first, the top is made relative to that page (300 becomes 3 on page
      // 1), and user coordinates are recomputed with the page number.
      int myPageNum = (int) (bounds.wTop / zoomedHotspot);
      if (myPageNum > 0)
        {
        bounds.set(bounds.wLeft, bounds.wTop - myPageNum * zoomedHotspot, bounds.wWidth, bounds.wHeight);
        bounds.transformToUser(currentZoom, myPageNum, zoomedHotspot);
        }
      XmlCursor refCursor = factory.create(panel.xml, name, "", objectType, myPageNum, bounds);
      // A null or invalid cursor is only logged, and nothing is added to the panel.
      if (null == refCursor || !refCursor.isValid())
        {
        LOG.error("could not create a valid object cursor of the type: " + JfpObjectsReaderWriterInterface.strTEXTAREA);
        }
      else
        {
        panel.addObjects(refCursor, 250000);
        }

      }
    }

  }
