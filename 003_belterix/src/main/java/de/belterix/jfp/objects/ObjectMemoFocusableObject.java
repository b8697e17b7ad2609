package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessagePlugin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

//========================================================================
class ObjectMemoFocusableObject extends javax.swing.JComponent
								implements	MouseListener,
											KeyListener,
											FocusListener,
											ActionListener,
											FjdDnDObject,
											javax.accessibility.Accessible
{
	/**
	 * unique instance in the java vm: the logger
	 */
	private static Logger logger = Logger.getLogger(ObjectMemoFocusableObject.class.getName());
	// -----------------
	ObjectMemo objMemo;
	/**
	 * Remembers that a click asked for the editor while focus was elsewhere; focusGained consumes
	 * and clears it.
	 */
	boolean		m_CallDoitOnFocusArrival = false;
	JPopupMenu   m_ContextMenu = null;
	JMenuItem	m_MenuItem_RemoveUSERCreatedField=null;;
	public static final String strRemoveMemo = "Notiz löschen";

	public ObjectMemoFocusableObject(ObjectMemo objInfo)
	{
		objMemo = objInfo;
		setFocusable(true);
		addMouseListener(this);
		addFocusListener(this);
		addKeyListener(this);
	}

	//-----------------------------------------------------
	public void mouseClicked(MouseEvent e)
	{
		// Only a left-button click counts. The editor opens immediately when this component
		// already owns focus.
		if (0 != (e.getModifiers() & InputEvent.BUTTON1_MASK))
		{
			if (hasFocus())
			{
				objMemo.doIt();
			}else
			{
				m_CallDoitOnFocusArrival = true;
				grabFocus();
			}
		}
	}

	//-----------------------------------------------------
	private JPopupMenu getContextMenu()
	{
		// No menu in edit mode. Otherwise the menu is built once and reused.
		if (objMemo.form.getBean().isInEditMode()) { return(null); };
		if (null == m_ContextMenu)
		{
			m_ContextMenu = new JPopupMenu("Einstellungen");
			m_MenuItem_RemoveUSERCreatedField = new JMenuItem(strRemoveMemo);
			m_MenuItem_RemoveUSERCreatedField.addActionListener(this);
			m_ContextMenu.add(m_MenuItem_RemoveUSERCreatedField);
		}
		return(m_ContextMenu);
	}

	//-----------------------------------------------------
	protected void payAttention2PopupMenu(MouseEvent e)
	{
		JPopupMenu menu = getContextMenu();
		if (null != menu)
		{
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mouseEntered(MouseEvent e) {  }

	public void mouseExited(MouseEvent e) {  }

	public void mousePressed(MouseEvent e)
	{
		// Both press and release check isPopupTrigger, because platforms differ on which of the
		// two events triggers a popup.
		if (0 != (e.getModifiers() & InputEvent.BUTTON3_MASK))
		{
			if (e.isPopupTrigger())
			{
				payAttention2PopupMenu(e);
			}
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		if (0 != (e.getModifiers() & InputEvent.BUTTON3_MASK))
		{
			if (e.isPopupTrigger())
			{
				payAttention2PopupMenu(e);
			}
		}
	}

	//-----------------------------------------------------
	public void focusGained(FocusEvent e)
	{
		// Focus that the form did not request for this object drops any pending editor open.
		if (false == objMemo.form.equalsGrabFocusObjectUID(objMemo.uid))
		{
			// the focus was not requested for this object: leave
			m_CallDoitOnFocusArrival = false;
		}else
		{
			// Clears the grab-focus target before the temporary check, so a temporary focus gain
			// also uses up the request.
			objMemo.form.setGrabFocusObjectUID(-1);
			/** ignore temporary focus changes */
			if (e.isTemporary())
			{
				m_CallDoitOnFocusArrival = false;
				return;
			}
			if (objMemo.plugin_setfocus != -1)
			{
				new MessagePlugin(objMemo.plugin_setfocus, "",objMemo.form);
			}
			// Runs the setfocus plugin before centering and repainting; a pending click then opens
			// the editor last.
			objMemo.centerIfGone();
			repaint();
			if (true == m_CallDoitOnFocusArrival)
			{
				m_CallDoitOnFocusArrival = false;
				objMemo.doIt();
			}
		}
	}

	//-----------------------------------------------------
	public void focusLost(FocusEvent e)
	{
		// Mirrors focusGained: the killfocus callback fires only while this object is still the
		// form's grab-focus target and the loss is permanent.
		if (false == objMemo.form.equalsGrabFocusObjectUID(objMemo.uid)) { return; };
		/** ignore temporary focus changes */
		if (e.isTemporary()) return;
		if (objMemo.plugin_killfocus != -1)
		{
			new MessagePlugin(objMemo.plugin_killfocus,"",objMemo.form);
		}
		repaint();
	}

	//-----------------------------------------------------
	/** Zeichnet bei Fokus einen roten Rahmen um die Komponente.
	  */
	protected void paintComponent(Graphics g)
	{
		if (isFocusOwner())
		{
			Graphics g2=g.create();
			g2.setColor(Color.RED);
			// Uses the memo's UI size, not the component's own size, for the focus rectangle.
			g2.drawRect(0, 0, objMemo.loc.uiWidth - 1, objMemo.loc.uiHeight - 1);
			g2.dispose();
		}
	};

	//-----------------------------------------------------
	public void keyPressed(KeyEvent e)
	{
		int key = e.getKeyCode();
		// Enter and Space open the editor directly and cancel any editor open still pending from a
		// click.
		if ((KeyEvent.VK_ENTER == key) || (KeyEvent.VK_SPACE == key))
		{
			m_CallDoitOnFocusArrival = false;
			objMemo.doIt();
		}
	}

	//-----------------------------------------------------
	public void keyReleased(KeyEvent e) { }
	//-----------------------------------------------------
	public void keyTyped(KeyEvent e)
	{
	}

	//-----------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		boolean bActionExecuted = false;
		
		// Only the delete item is handled; any other command is just logged.
		if (e.getActionCommand().equals(strRemoveMemo))
		{
			bActionExecuted = true;
			// Notiz nach Rückfrage löschen
			final int result = JOptionPane.showConfirmDialog(
										objMemo.form.getBean().getOwnerFrame(), 
										"Möchten Sie diese Notiz wirklich löschen?", 
										strRemoveMemo, 
										JOptionPane.YES_NO_OPTION);
			if(JOptionPane.YES_OPTION==result)
			{
				// 58: remove source object
				new MessageForm(Message.FORM_REMOVE_OBJECT,objMemo.uid,objMemo.form);
			}
		}

		if (false == bActionExecuted)
		{
			logger.debug("ignored the unknown action: " + e.getActionCommand());
		}
	}
	/**
	 * The memo first validates and applies the move. This component is then placed at the drop
	 * point with its current size, after the bounds the memo's rescale set.
	 */
	public boolean dragObject2(final Point aPt)
	{
		if(true==objMemo.dragObject2(aPt))
		{
			setBounds(aPt.getLocation().x, aPt.getLocation().y,   		 // position
						getWidth(), 									// size
					getHeight());
		return(true);
		}
		return(false);
	}
};
