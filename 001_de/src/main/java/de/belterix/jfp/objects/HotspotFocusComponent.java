/*
 * A focusable Swing component that turns mouse clicks and Enter or Space presses into the owning
 * hotspot's action. A left click on an unfocused component first requests focus and sets
 * grabPending, and focusGained runs the action once focus arrives; on a focused component the
 * click acts at once. Focus changes fire the owner's set-focus and kill-focus plugin callbacks,
 * but only for the object the form has marked to grab focus. It paints nothing except a red frame
 * while it owns the focus and is highlighted.
 */
package de.belterix.jfp.objects;

import de.belterix.util2.Reporter;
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

class HotspotFocusComponent
extends JComponent
implements MouseListener, KeyListener, FocusListener, Accessible, Highlightable
{
    private static Reporter logger = Reporter.create(HotspotFocusComponent.class.getName());

    ObjectHotspot owner;
    /**
     * Set by a click that had to request focus first, so that focusGained can run the owner's
     * action; cleared on every path that drops or consumes that click.
     */
    boolean grabPending = false;

    private boolean highlighted;

    public boolean isHighlighted() {
        return highlighted;
    }

    public HotspotFocusComponent(ObjectHotspot owner,final boolean bDraw)
    {
        this.owner = owner;
        highlighted = bDraw;

        setFocusable(true);
        addMouseListener(this);
        addFocusListener(this);
        addKeyListener(this);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void mouseClicked(MouseEvent e)
    {
        if(0 != (e.getModifiers() & MouseEvent.BUTTON1_MASK)) {
            if(true == hasFocus()) {
                owner.doIt();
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
        // A focus gain for an object the form has not marked drops any pending click without
        // acting.
        if(false == owner.form.equalsGrabFocusObjectUID(owner.uid)) {
            grabPending = false;
            return;
        }

        // The mark is cleared before the temporary check, so even a temporary gain consumes it.
        owner.form.setGrabFocusObjectUID(-1);

        if(true == e.isTemporary()) {
            grabPending = false;
            return;
        }

        if(-1 != owner.plugin_setfocus) {
            new MessagePlugin(owner.plugin_setfocus, "", owner.form);
        }

        owner.centerIfGone();
        repaint();

        if(true == grabPending) {
            grabPending = false;
            owner.doIt();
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


        if(-1 != owner.plugin_killfocus) {
            new MessagePlugin(owner.plugin_killfocus, "", owner.form);
        }

        repaint();
    }

    protected void paintComponent(Graphics g)
    {
        if(true == isFocusOwner()) {

            if(true == highlighted) {
                Graphics dc = g.create();
                dc.setColor(Color.RED);
                // The frame is sized from the owner's pixel width and height, one pixel in from
                // the far edges.
                dc.drawRect(0, 0, owner.loc.uiWidth-1, owner.loc.uiHeight-1);
                dc.dispose();
            }
        }
    }

    public void keyPressed(KeyEvent e)
    {
        int code = e.getKeyCode();
        // Enter and Space act at once and cancel any click still waiting for focus.
        if(KeyEvent.VK_ENTER == code || KeyEvent.VK_SPACE == code) {
            grabPending = false;
            owner.doIt();
            return;
        }
    }
    public void keyReleased(KeyEvent e)
    {
    }
    public void keyTyped(KeyEvent e)
    {
    }

}
