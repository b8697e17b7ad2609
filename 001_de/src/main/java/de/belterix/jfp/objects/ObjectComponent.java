/*
 * Turns mouse, keyboard and focus events into actions on its InfoObject owner: showInfo on
 * activation, the owner's focus callbacks sent as MessagePlugin messages, and a red frame while
 * focused. A focus gain is acted on only when the form's grab-focus UID equals the owner's uid and
 * the focus is permanent, and that gain resets the UID to -1. wantsTab reports the flag given to
 * the constructor, and tooltips are ObjectToolTip instances.
 */
package de.belterix.jfp.objects;

import de.belterix.jfp.message.MessagePlugin;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.accessibility.Accessible;
import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * Focusable component of an InfoObject. A left click, Enter or Space shows the owner's info text,
 * and while focused it draws a red frame.
 */
class ObjectComponent
extends JComponent
implements MouseListener, KeyListener, FocusListener, Accessible, WantsTabReturnable
{
    InfoObject owner;
    /**
     * Set by a click that must first request focus. It is cleared by Enter or Space, by a refused
     * or temporary focus gain, or when focusGained uses it to show the info.
     */
    boolean grabPending = false;
    private boolean hasTab;

    public ObjectComponent(InfoObject owner, boolean hasTab)
    {
        this.owner = owner;
        this.hasTab = hasTab;

        setFocusable(true);
        addMouseListener(this);
        addFocusListener(this);
        addKeyListener(this);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public boolean wantsTab()
    {
        return hasTab;
    }

    public JToolTip createToolTip()
    {
        return new ObjectToolTip();
    }

    public void mouseClicked(MouseEvent e)
    {
        // Without focus the click only requests it; focusGained then shows the info.
        if(0 != (e.getModifiers() & MouseEvent.BUTTON1_MASK)) {
            if(true == hasFocus()) {
                owner.showInfo();
            }
            else {
                grabPending = true;
                grabFocus();
            }
        }
    }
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

    public void focusGained(FocusEvent e)
    {
        // If the form names another object as the grab target, any pending click is dropped, so a
        // later unrelated focus gain does not show the info.
        if(false == owner.form.equalsGrabFocusObjectUID(owner.uid)) {
            grabPending = false;
            return;
        }
        // The UID is reset before the temporary check, so even a temporary gain uses up the grab
        // target.
        owner.form.setGrabFocusObjectUID(-1);
        if(true == e.isTemporary()) {
            grabPending = false;
            return;
        }
        // A callback value of -1 sends no message.
        if(-1 != owner.setFocusCallback) {
            new MessagePlugin(owner.setFocusCallback, "", owner.form);
        }
        owner.centerIfGone();
        repaint();
        if(true == grabPending) {
            grabPending = false;
            owner.showInfo();
        }
    }

    public void focusLost(FocusEvent e)
    {
        if(false == owner.form.equalsGrabFocusObjectUID(owner.uid)) {
            return;
        }
        if(true == e.isTemporary()) {
            return;
        }
        if(-1 != owner.killFocusCallback) {
            new MessagePlugin(owner.killFocusCallback, "", owner.form);
        }
        repaint();
    }

    protected void paintComponent(Graphics g)
    {
        if(true == isFocusOwner()) {
            Graphics dc = g.create();
            dc.setColor(Color.RED);
            // Width and height minus 1 keep the 1 px frame inside the owner's box, so a 100 x 20
            // box gives a rectangle from 0,0 to 99,19.
            dc.drawRect(0, 0, owner.loc.uiWidth-1, owner.loc.uiHeight-1);
            dc.dispose();
        }
    }

    public void keyPressed(KeyEvent e)
    {
        int code = e.getKeyCode();
        // Enter and Space show the info directly, with no focus request, and drop any pending
        // grab.
        if(KeyEvent.VK_ENTER == code || KeyEvent.VK_SPACE == code) {
            grabPending = false;
            owner.showInfo();
        }
    }
    public void keyReleased(KeyEvent e)
    {
    }
    public void keyTyped(KeyEvent e)
    {
    }
}
