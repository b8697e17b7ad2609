/*
 * A transparent Swing component that receives the hotspot's mouse, key and focus events and
 * forwards its action to ObjectHotspot.doIt(). A left click runs doIt at once if the component has
 * focus. Otherwise it sets a pending flag and requests focus, and doIt runs in focusGained. Enter
 * and Space run doIt directly. The focus handlers act only when the form's grab-focus UID equals
 * the hotspot's uid and the change is not temporary; focusGained then resets that UID to -1. A red
 * outline is painted only while the component owns focus and the hotspot has tab set.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.MessagePlugin;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.accessibility.Accessible;
import javax.swing.JComponent;

class ObjectHotspotFocusableComponent
    extends
        JComponent
    implements
        MouseListener,
        KeyListener,
        FocusListener,
        Accessible,
        WantsTabReturnable
{
    private static Logger logger = Logger.getLogger(ObjectHotspotFocusableComponent.class.getName());
    ObjectHotspot objHotspot;
    /**
     * Set by a click made without focus; every path through focusGained clears it, and the key
     * actions clear it too.
     */
    boolean m_CallDoitOnFocusArrival = false;
    private boolean hasTab;

		public boolean wantsTab()
		{
			return hasTab;
		}
		public ObjectHotspotFocusableComponent(
			ObjectHotspot objHotspot, boolean hasTab)
		{
			super();
			this.objHotspot = objHotspot;
			this.hasTab = hasTab;
			setFocusable(true);
			addMouseListener(this);
			addFocusListener(this);
			addKeyListener(this);
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		
		public void mouseClicked(MouseEvent e)
		{
			// Only clicks with the left button bit set count.
			if(0 != (e.getModifiers() & InputEvent.BUTTON1_MASK))
			{
				if(hasFocus())
				{
					objHotspot.doIt();
				}
				else
				{
					m_CallDoitOnFocusArrival = true;
					grabFocus();
				}
			}
		}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}

		//---------- FocusListener ----------
		public void focusGained(FocusEvent e)
		{
			// Focus that the form did not request for this object drops any pending click and
			// calls no plugin.
			if(false == objHotspot.form.equalsGrabFocusObjectUID(objHotspot.uid))
			{
				m_CallDoitOnFocusArrival = false;
				return;
			}
			// After this reset, focusLost acts only if the form sets this uid as the grab target
			// again.
			objHotspot.form.setGrabFocusObjectUID(-1);
			// A temporary focus change also drops the pending click.
			if(e.isTemporary())
			{
				m_CallDoitOnFocusArrival = false;
				return;
			}
			
			if(objHotspot.plugin_setfocus != -1) {
				new MessagePlugin(objHotspot.plugin_setfocus, "", objHotspot.form );
			} 
			objHotspot.centerIfGone();
			repaint();
			if(true == m_CallDoitOnFocusArrival) 
			{ 
				m_CallDoitOnFocusArrival = false; 
				objHotspot.doIt(); 
			} // ein Mausklick ohne Fokus löst doIt nach Fokuserhalt aus
		}
		public void focusLost(FocusEvent e)
		{
			if(false == objHotspot.form.equalsGrabFocusObjectUID(objHotspot.uid))
			{
				return;
			}
			if(e.isTemporary())
			{
				return;
			}
			if(objHotspot.plugin_killfocus != -1)
			{
				new MessagePlugin(objHotspot.plugin_killfocus, "", objHotspot.form );
			} 
			repaint();
		}
		protected void paintComponent(Graphics graphics)
		{
			if(isFocusOwner() && objHotspot.xmlTab)
			{
				Graphics g = graphics.create();
				g.setColor(Color.RED);
				// Subtracting 1 keeps the outline inside the bounds set by rescale; with a width
				// of 40, the rectangle spans x 0 to 39.
				g.drawRect(0, 0, 
					objHotspot.loc.uiWidth  -1 , 
					objHotspot.loc.uiHeight -1 
				);
				g.dispose();
			}
		}
		//---------- KeyListener ----------
		public void keyPressed(KeyEvent e)
		{
			int key = e.getKeyCode();
			// Both keys clear the pending flag before calling doIt, so a later focus gain does not
			// run the action a second time.
			if(KeyEvent.VK_ENTER == key) {
				m_CallDoitOnFocusArrival = false;
				objHotspot.doIt();
			}
			else if(KeyEvent.VK_SPACE == key) {
				m_CallDoitOnFocusArrival = false;
				objHotspot.doIt();
			}
		}
		public void keyReleased(KeyEvent e) {}
		public void keyTyped(KeyEvent e) {}


}
