package de.belterix.jfp.objects;

import de.belterix.jfp.interfaces.JfpEditManagerInterface;
import de.belterix.util2.Reporter;
import de.belterix.render.core.BoundingBox;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/** A component which follows mouse over a ObjectGenobj an provides some of its services. */
class ShadowComponent extends JComponent
implements MouseListener, KeyListener, FocusListener, MouseMotionListener
{

    /** Local log. */
    private static Reporter log = Reporter.create(ShadowComponent.class.getName());

    /** Object pixel bounds and handle area pixel bounds. */
    BoundingBox b, handle;

    /** Owner. */
    JfpForm owner;

    /** Distance of the border from the object. */
    final static int BORDER_WIDTH = 2;

    /*** Shadow offset. */
    final static int SHADOW_OFFSET = 4;

    /*** Corner handle width. */
    final static int HANDLE_SIZE = 10;

    /*** Handle tab radius. */
    final static int HANDLE_RADIUS = 20;

    /** Highlight colour. */
    Color highlightColor = new Color(192, 192, 255);

    /** Paint this handle. */
    public void paint(Graphics g)
    {

        // Draws on a copy that is disposed at the end, so the colour change does not reach the
        // caller's Graphics.
        Graphics go = g.create();

        // paint a border around the selection
        go.setColor(this.highlightColor);
        // Frame drawn BORDER_WIDTH outside the object. Example: left 100 and width 50 give x 98
        // and width 54.
        go.drawRect(b.pixLeft - BORDER_WIDTH, b.pixTop - BORDER_WIDTH, b.pixWidth + 2 * BORDER_WIDTH, b.pixHeight + 2 * BORDER_WIDTH);

        // mid handle
        go.fillRect(handle.pixLeft + handle.pixWidth / 2 - HANDLE_SIZE, handle.pixTop + handle.pixHeight / 2 -
                HANDLE_SIZE, 2 * HANDLE_SIZE + 1, 2 * HANDLE_SIZE + 1);

        // a RIGHT BOTTOM handle
        go.fillRect(handle.pixRight - HANDLE_SIZE + BORDER_WIDTH + 1, handle.pixBottom - HANDLE_SIZE + BORDER_WIDTH + 1,
                HANDLE_SIZE - 4, HANDLE_SIZE - 4);

        go.dispose();
    }

    /** Follow the given bounds, enlarged by the handle size on each side. */
    public void updateShape(BoundingBox box)
    {

        b = box;
        if (null == handle) {
            // Created once from b so fields not set below come from b. Later calls reuse it.
            handle = new BoundingBox(b);
        }
        // Handle area is b grown by HANDLE_SIZE on every side. Example: left 100 and width 50 give
        // left 90 and width 70.
        handle.pixLeft = b.pixLeft - HANDLE_SIZE;
        handle.pixRight = b.pixRight + HANDLE_SIZE;
        handle.pixWidth = b.pixWidth + HANDLE_SIZE + HANDLE_SIZE;
        handle.pixTop = b.pixTop - HANDLE_SIZE;
        handle.pixBottom = b.pixBottom + HANDLE_SIZE;
        handle.pixHeight = b.pixHeight + HANDLE_SIZE + HANDLE_SIZE;

        // The component covers the object plus the handle margin, so presses in the margin reach
        // this component.
        setBounds(new Rectangle(handle.pixLeft, handle.pixTop, handle.pixWidth,
                handle.pixHeight));
    }

    /** Public Constructor. */
    public ShadowComponent(JfpForm owner, BoundingBox box)
    {

        super();
        // Needed for key events to reach the registered KeyListener.
        setFocusable(true);
        addMouseListener(this);
        addKeyListener(this);
        addMouseMotionListener(this);
        this.owner = owner;
        updateShape(box);
        this.b = box;
    }

    /** Unused. */
    public void mouseClicked(MouseEvent e)
    {}

    /** Unused. */
    public void mouseEntered(MouseEvent e)
    {}

    /** Unused. */
    public void mouseExited(MouseEvent e)
    {}

    /** Notify the edit manager. */
    public void mousePressed(MouseEvent e)
    {

        JfpEditManagerInterface itf = owner.getEditManager();
        if (null != itf) {
            // The drag is started before the handle position is set.
            itf.startDragOperation(e.getX(), e.getY());
            // A press beyond b's right and bottom edges selects the right-bottom handle (9). Any
            // other press selects centre (5).
            if ((e.getX() > b.pixRight) && (e.getY() > b.pixBottom)) {
                itf.setHandlePos(9); // right bottom
                log.notice("mousePressed setting setHandlePos to RB");
            } else {
                itf.setHandlePos(5); // center middle
                log.notice("mousePressed setting setHandlePos to CM " + e.getX()
                  + " : " + e.getY());
            }
        }
    }

    /** Notify the edit manager. */
    public void mouseDragged(MouseEvent e)
    {

        JfpEditManagerInterface itf = owner.getEditManager();
        if (null != itf) {
            // Event coordinates are offset by the object's pixel top-left corner.
            itf.moveObjectShadow(b.pixLeft + e.getX(), b.pixTop + e.getY());
        }
    }

    /** Unused. */
    public void mouseMoved(MouseEvent e)
    {}

    /** Notify the edit manager. */
    public void mouseReleased(MouseEvent e)
    {

        JfpEditManagerInterface itf = owner.getEditManager();
        if (null != itf) {
            // Zoom and page size are passed so the edit manager can convert and check the drop
            // position.
            itf.endDragOperation(e.getX(), e.getY(),
                    owner.getCurrentZoom(), owner.getPageHeight(),
                    owner.getPageWidth());
        }
    }

    /** Unused. */
    public void focusGained(FocusEvent e)
    {
    }

    /** Repaint when focus is lost. */
    public void focusLost(FocusEvent e)
    {
        repaint();
    }

    protected void paintComponent(Graphics g)
    {
        // Rendering goes through paint whichever path Swing uses.
        paint(g);
    }

    /** Key presses are not handled.
    @param e a {@link KeyEvent}
    @see KeyListener
    */
    public void keyPressed(KeyEvent e)
    {

        // The key code is read and discarded; no key is acted on.
        e.getKeyCode();
    }

    /** Unused. */
    public void keyReleased(KeyEvent e)
    {}

    /** Unused. */
    public void keyTyped(KeyEvent e)
    {}

}
