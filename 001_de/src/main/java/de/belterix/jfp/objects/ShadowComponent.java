package de.belterix.jfp.objects;

import de.belterix.jfp.interfaces.JfpEditManagerInterface;
import de.belterix.util2.Reporter;
import de.belterix.commons.genrenderer.Location;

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
    Location b, handle;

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
        go.drawRect(b.uiLeft - BORDER_WIDTH, b.uiTop - BORDER_WIDTH, b.uiWidth + 2 * BORDER_WIDTH, b.uiHeight + 2 * BORDER_WIDTH);

        // mid handle
        go.fillRect(handle.uiLeft + handle.uiWidth / 2 - HANDLE_SIZE, handle.uiTop + handle.uiHeight / 2 -
                HANDLE_SIZE, 2 * HANDLE_SIZE + 1, 2 * HANDLE_SIZE + 1);

        // a RIGHT BOTTOM handle
        go.fillRect(handle.uiRight - HANDLE_SIZE + BORDER_WIDTH + 1, handle.uiBottom - HANDLE_SIZE + BORDER_WIDTH + 1,
                HANDLE_SIZE - 4, HANDLE_SIZE - 4);

        go.dispose();
    }

    /** Follow the given bounds, enlarged by the handle size on each side. */
    public void updateShape(Location box)
    {

        b = box;
        if (null == handle) {
            // Created once from b so fields not set below come from b. Later calls reuse it.
            handle = new Location(b);
        }
        // Handle area is b grown by HANDLE_SIZE on every side. Example: left 100 and width 50 give
        // left 90 and width 70.
        handle.uiLeft = b.uiLeft - HANDLE_SIZE;
        handle.uiRight = b.uiRight + HANDLE_SIZE;
        handle.uiWidth = b.uiWidth + HANDLE_SIZE + HANDLE_SIZE;
        handle.uiTop = b.uiTop - HANDLE_SIZE;
        handle.uiBottom = b.uiBottom + HANDLE_SIZE;
        handle.uiHeight = b.uiHeight + HANDLE_SIZE + HANDLE_SIZE;

        // The component covers the object plus the handle margin, so presses in the margin reach
        // this component.
        setBounds(new Rectangle(handle.uiLeft, handle.uiTop, handle.uiWidth,
                handle.uiHeight));
    }

    /** Public Constructor. */
    public ShadowComponent(JfpForm owner, Location box)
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

        JfpEditManagerInterface itf = owner.getEditManagerInterface();
        if (null != itf) {
            // The drag is started before the handle position is set. Event coordinates are
            // offset by the handle area's top-left corner, the origin of this component.
            itf.startDragOperation(handle.uiLeft + e.getX(), handle.uiTop + e.getY());
            // A press beyond b's right and bottom edges selects the right-bottom handle (9). Any
            // other press selects centre (5).
            if ((handle.uiLeft + e.getX() > b.uiRight) && (handle.uiTop + e.getY() > b.uiBottom)) {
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

        JfpEditManagerInterface itf = owner.getEditManagerInterface();
        if (null != itf) {
            // Event coordinates are offset by the handle area's top-left corner.
            itf.moveObjectShadow(handle.uiLeft + e.getX(), handle.uiTop + e.getY());
        }
    }

    /** Unused. */
    public void mouseMoved(MouseEvent e)
    {}

    /** Notify the edit manager. */
    public void mouseReleased(MouseEvent e)
    {

        JfpEditManagerInterface itf = owner.getEditManagerInterface();
        if (null != itf) {
            // Zoom and page size are passed so the edit manager can convert and check the drop
            // position.
            itf.endDragOperation(e.getX(), e.getY(),
                    owner.getZoomFactorsPhysicalValue(), owner.getWorldSpace_PageHeight_mm(),
                    owner.getWorldSpace_PageWidth_mm());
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
