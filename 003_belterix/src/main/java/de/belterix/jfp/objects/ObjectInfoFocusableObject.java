package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.MessagePlugin;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JToolTip;

/**
 * the focusable component of the info object.<BR>
 *
 */
class ObjectInfoFocusableObject extends javax.swing.JComponent
    implements java.awt.event.MouseListener, java.awt.event.KeyListener,
    java.awt.event.FocusListener, javax.accessibility.Accessible, WantsTabReturnable
{
    /**
     * Buddy for all classes which reside in one namespace
     */
    private static Logger logger = Logger.getLogger(ObjectInfoFocusableObject.class.getName());
    ObjectInfo objInfo;
    boolean m_CallDoitOnFocusArrival = false;
    private boolean hasTab;

    public boolean wantsTab()
    {
        return hasTab;
    }

    public JToolTip createToolTip()
    {
        return new ObjectToolTip();
    }

    /**
     * registers itself as mouse, focus and key listener
     */
    public ObjectInfoFocusableObject(ObjectInfo objInfo, boolean hasTab)
    {
        super();
        this.objInfo = objInfo;
        this.hasTab = hasTab;
        this.setFocusable(true);

        addMouseListener(this);
        this.addFocusListener(this);
        this.addKeyListener(this);

        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    } // public ObjectInfoFocusableObject()

    // *** MouseListener methods folgen jetzt : **************************************
    public void mouseClicked(MouseEvent e)
    {
        // Only the left button counts. Without focus the click first requests focus, and doIt is
        // deferred until focusGained confirms it.
        if (0 != (e.getModifiers() & InputEvent.BUTTON1_MASK)) // left mouse button only
        {
            if (true == this.hasFocus())
                objInfo.doIt();
            else
            {
                m_CallDoitOnFocusArrival = true;
                this.grabFocus();
            }
        }
    } // public void mouseClicked(MouseEvent e)
    public void mouseEntered(MouseEvent e)
    {
    }
    public void mouseExited(MouseEvent e)
    {
    }
    public void mousePressed(MouseEvent e)
    {
    }
    public void mouseReleased(MouseEvent e)
    {
    }

    /**
     * FocusListener Interface
     *
     */
    public void focusGained(FocusEvent e)
    {
        // Only the object the form marked as focus target acts on the focus. Any other object
        // drops a pending doit.
        if (false == objInfo.form.equalsGrabFocusObjectUID(objInfo.uid))
        {
            // forget a pending doit
            m_CallDoitOnFocusArrival = false;
            return;
        }
        // The mark is cleared so that only one focus arrival consumes it.
        objInfo.form.setGrabFocusObjectUID(-1);

        if (e.isTemporary())
        {
            // a temporary focus change cancels the pending doit
            m_CallDoitOnFocusArrival = false;
            return;
        }

        // aktivierung der onsetfocus-plugins
        if (-1 != objInfo.plugin_setfocus)
            new MessagePlugin(objInfo.plugin_setfocus, "", objInfo.form);

        objInfo.centerIfGone();

        this.repaint();

        // on delegated mouse-doit too
        if (true == m_CallDoitOnFocusArrival)
        {
            m_CallDoitOnFocusArrival = false;
            objInfo.doIt();
        }
    } // public void focusGained(FocusEvent e)
    public void focusLost(FocusEvent e)
    {
        if (false == objInfo.form.equalsGrabFocusObjectUID(objInfo.uid))
            return;

        if (e.isTemporary())
            return;

        if (-1 != objInfo.plugin_killfocus)
            new MessagePlugin(objInfo.plugin_killfocus, "", objInfo.form);

        this.repaint();
    } // public void focusLost(FocusEvent e)

    
    /**
     * Draws a red frame while the component owns the focus
     */
    protected void paintComponent(Graphics graphics)
    {
        if (this.isFocusOwner())
        {
            Graphics g = graphics.create();
            g.setColor(Color.RED);
            // The frame uses loc's size, which rescale keeps equal to the component bounds.
            g.drawRect(0, 0, objInfo.loc.uiWidth - 1, objInfo.loc.uiHeight - 1);
            g.dispose();
        } // if (this.isFocusOwner())
    }

    /**
     * Enter or space executes the info immediately.
     */
    public void keyPressed(KeyEvent e)
    {
        final int key = e.getKeyCode();

        if ((KeyEvent.VK_ENTER == key) || (KeyEvent.VK_SPACE == key))
        {
            // A key press runs doIt directly and clears a pending mouse doit, so the info is not
            // shown twice.
            m_CallDoitOnFocusArrival = false;
            objInfo.doIt();
        } // if ((KeyEvent.VK_ENTER == key) || (KeyEvent.VK_SPACE == key))
    } // public void keyPressed(KeyEvent e)
    public void keyReleased(KeyEvent e)
    {
    }
    public void keyTyped(KeyEvent e)
    {
    }
} // class ObjectInfoFocusableObject extends javax.swing.JComponent
