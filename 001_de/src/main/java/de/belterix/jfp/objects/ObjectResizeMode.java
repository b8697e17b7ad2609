package de.belterix.jfp.objects;

import java.awt.Graphics2D;

import de.belterix.commons.genrenderer.Location;
import de.belterix.util2.Reporter;
import de.belterix.jfp.message.MessageGlobal;
import de.belterix.jfp.message.Message;

/**
 * This is a class that encapsulates the moves and resize operation when the user starts
 * to edit the form.
 */
class ObjectResizeMode extends EditManagerBase {

  /**
   * Shared by all instances; used only for debug output about mode changes.
   */
  private static Reporter LOG = Reporter.create(ObjectResizeMode.class.getName());

  ObjectGenobj editedObject;

  ShadowComponent handles;
  Location newLocation;

  int dragDeltaX = 0;
  int dragDeltaY = 0;

  public static final int MODE_MOVE = 0;
  public static final int MODE_RESIZE_LEFT_TOP = 1;

  int resizeMode = MODE_MOVE;

  public void setResizeMode(int mode) {
    resizeMode = mode;
  }

  /**
   * Handle position 9 selects MODE_RESIZE_LEFT_TOP; every other position, including 5, selects
   * MODE_MOVE.
   */
  public void setHandlePos(int pos) {
    super.setHandlePos(pos);
    switch (pos) {
    case 9:
      setResizeMode(MODE_RESIZE_LEFT_TOP);
      break;
    default:
      setResizeMode(MODE_MOVE);
      break;
    }
      
  }

  /**
   * When an anchor is set, the pointer is shifted by the anchor's offset from memorizedTopLeft
   * before the drag delta is taken.
   */
  protected void drawShadowAt(int x, int y) {

    int px = x;
    int py = y;

    if (null != this.anchor) {
      py += this.anchor.y - this.memorizedTopLeft.y;
      px += this.anchor.x - this.memorizedTopLeft.x;
    }

    // A drag start of -1/-1 means no drag is in progress, so nothing is computed or drawn.
    if (-1 == this.dragStartX && -1 == this.dragStartY) {
    } else {

      // calculate the delta in device coordinates between original position and current position.
      this.dragDeltaX = px - this.dragStartX;
      this.dragDeltaY = py - this.dragStartY;

      // because we are about to change newLocation, we remember the starting point
      Location current = editedObject.loc;

      // Created on the first drawn shadow and reused afterwards; every field set below is
      // overwritten on each call.
      if (null == newLocation)
        newLocation = new Location();

      switch (resizeMode) {
      // Left and top stay fixed while width and height follow the drag, never below 10 pixels.
      // E.g. width 40 dragged by -35 gives 5, clamped to 10, so right = left + 10.
      case MODE_RESIZE_LEFT_TOP:
        newLocation.uiLeft = current.uiLeft;
        newLocation.uiWidth = current.uiWidth + this.dragDeltaX;
        newLocation.uiWidth = Math.max(10, newLocation.uiWidth);

        newLocation.uiRight = current.uiLeft + (newLocation.uiWidth);

        newLocation.uiTop = current.uiTop;
        newLocation.uiHeight = current.uiHeight + this.dragDeltaY;
        newLocation.uiHeight = Math.max(10, newLocation.uiHeight);

        newLocation.uiBottom = current.uiTop + (newLocation.uiHeight);
        break;
      default:
        // A move keeps the size and shifts all four edges by the same delta.
        newLocation.uiLeft = current.uiLeft + this.dragDeltaX;
        newLocation.uiRight = current.uiRight + this.dragDeltaX;
        newLocation.uiWidth = current.uiWidth;

        newLocation.uiTop = current.uiTop + this.dragDeltaY;
        newLocation.uiBottom = current.uiBottom + this.dragDeltaY;
        newLocation.uiHeight = current.uiHeight;
        break;
      }

      // update the components depending on this information
      this.handles.updateShape(newLocation);

      this.handles.paint(this.graphics);
    }
  }

  /**
   * The object's own component is taken off the bean while editing and the handles stand in for
   * it. endDragOperation puts it back on both the rejected and the accepted path.
   */
  ObjectResizeMode(JfpForm docForm, ObjectGenobj obj) {
    super(docForm);

    this.editedObject = obj;

    docForm.getBean().remove(this.editedObject.getComponent());

    handles = new ShadowComponent(docForm, this.editedObject.loc);

    docForm.getBean().requestFocus();
  }

  /**
   * A null form is ignored. If another manager is active, it is ended first. A new resize manager
   * is created only if getActiveManager() returns null after that.
   */
  public static void startEditMode(JfpForm form, ObjectGenobj obj) {

    LOG.debug("startEditMode");
    if (null != form) {

      if (null != getActiveManager()) {
        if (getActiveManager() instanceof ObjectResizeMode) {
          // we are already active, just ignore it
          LOG.debug("startEditMode - as we already are in JfpEditManagerObjectResizing-mode we ignore this start request");
        } else {
          getActiveManager().endEditMode();
          LOG.debug("startEditMode - USER request to change to a different edit mode.");
        }
      }

      if (null == getActiveManager()) {
        LOG.debug("startEditMode - starting JfpEditManagerObjectResizing mode now.");

        activeManager = new ObjectResizeMode(form, obj);
        new MessageGlobal(Message.EDIT_MODE_CHANGED, 1, form);
        form.getBean().grabFocus();

      }
    }

  }

  /**
   * Presses outside the handle bounds start no drag. A press to the right of and below the object
   * picks handle 9 (resize); any other press picks handle 5 (move).
   */
  public void startDragOperation(int _x, int _y) {

    if (false == handles.handle.contains_ui(_x, _y))
      return;

    super.startDragOperation(_x, _y);
    resizeMode = MODE_MOVE;


    if (_x > editedObject.loc.uiRight && _y > editedObject.loc.uiBottom) {
      setHandlePos(9);
      LOG.debug("startDragOperation - setting setHandlePos to RB");
    } else {
      setHandlePos(5);
      LOG.debug("startDragOperation -  setting setHandlePos to CM " + _x + " : " + _y);
    }
  }

  /**
   * Returns at once when no drag was started.
   */
  public void endDragOperation(int x, int y, double pagebottom, double page_height_mm, double page_width_mm) {

    LOG.debug("endDragOperation()");

    if (-1 == dragStartX && -1 == dragStartY)
      return;

    super.cancelDragOperation(x, y);


    // The dragged pixel box becomes the device box, so the page and world conversions below start
    // from the new position.
    newLocation.uLeft = newLocation.uiLeft;
    newLocation.uRight = newLocation.uiRight;

    newLocation.uTop = newLocation.uiTop;
    newLocation.uBottom = newLocation.uiBottom;

    newLocation.uWidth = newLocation.uiWidth;
    newLocation.uHeight = newLocation.uiHeight;
    // we have to determine which page (eg line) the new position will be located,
    // this is done by transforming the device coordinates into logical page units.
    // While still on device units we can simple transfer the uiTop uimeasure into
    // its logical counterpart.
    // Hint: the origin of this coordinate system starts with the bottom line of the
    // all pages area.
    Location tempLocation = new Location(newLocation);

    // determine the page the new top position falls into.
    int new_line = tempLocation.calcPageIdx(newLocation.uiTop, pagebottom, page_height_mm );

    LOG.debug("endDragOperation : m_newloc.uiTop is:" + newLocation.uiTop + "form.getWorldSpace_PageHeight_mm() is: " + page_height_mm + " page is: " + new_line);

    // convert view units into world units using the new page designator.
    tempLocation.transformToWorld(pagebottom, new_line, page_height_mm);

    // Rejected when top and bottom fall on different pages or an edge leaves the page. E.g. page
    // height 297, top 290, bottom 300 gives pages 0 and 1. The object then keeps its old bounds.
    if ((int) (tempLocation.wTop / page_height_mm) != (int) (tempLocation.wBottom / page_height_mm) ||
            tempLocation.wLeft < 0.0 ||
            tempLocation.wRight >= page_width_mm ||
            tempLocation.wTop < 0.0 ||
            tempLocation.wBottom >= (page_height_mm * (new_line + 1))) {

      this.bean.add(this.editedObject.getComponent());
      // and force a last redraw on the visible part of the form.
      this.editedObject.getComponent().repaint();

      this.bean.showMessage("Feld einf\u00fcgen",
              "Die Objektr\u00e4nder d\u00fcrfen nicht \u00fcber die Seitenr\u00e4nder hinausragen.\nBitte wiederholen Sie den Vorgang.");

      this.editedObject.getComponent().repaint();
      return;
    }

    // Bounds are replaced only after the checks above have passed.
    this.editedObject.loc = tempLocation;

    // set the attributes that need to be updated !
    tempLocation.xmlWriteAttributes(this.editedObject.xmlCursor);

    // the page attribute must be updated as well.
    this.editedObject.xmlPage = new_line;
    // The page is kept both in the field and in the attributes, so both stay in step.
    this.editedObject.xmlCursor.setAttribute("page", new_line);

    this.editedObject.getForm().setIsFormChanged(true);

    // this must be done to release the handles and the current user interface.
    this.bean.add(this.editedObject.getComponent());
    // ensure that all internal parameters are updated also.
    this.editedObject.rescale(true);

    // Only a resized TextAreaField refits its font. A false result only warns; the new size is
    // kept.
    if (MODE_RESIZE_LEFT_TOP == this.resizeMode && this.editedObject instanceof TextAreaField) {
      TextAreaField outfield = (TextAreaField) (this.editedObject);
      if (false == outfield.fitFontToContent(outfield.getValue(""))) {
        this.bean.showMessage("Gr\u00f6\u00dfenanpassung",
                "Bitte beachten Sie:\nDie von Ihnen gew\u00e4hlte Boxgr\u00f6\u00dfe ist f\u00fcr den aktuellen Inhalt nicht ausreichend.\nDer aktuelle Inhalt w\u00fcrde im Ausdruck unten \u00fcber die Boxgrenzen hinauslaufen!\nBitte passen Sie die Gr\u00f6\u00dfe odere den Inhalt aneinander an.");
      }
    }

    // and force a last redraw on the visible part of the form.
    this.editedObject.getComponent().repaint();
  }

  public void paint(Graphics2D gr) {
    if (null != this.handles) {
      this.handles.paint(gr);
    }
  }

}
