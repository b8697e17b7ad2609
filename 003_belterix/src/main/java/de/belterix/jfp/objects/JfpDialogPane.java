/*
 * Hosts a dialog form's objects. It paints the form itself underneath the child components and
 * draws the children with antialiasing on. It reports no frame and is never in edit mode, and
 * centerifgone only logs.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;

import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class JfpDialogPane extends JPanel implements JfpAWTContainer {

	static Logger logger = Logger.getLogger(JfpDialogPane.class.getName());
	
	JfpDialogFrame frame;
	JfpDialogForm form;

	public JfpDialogPane(JfpDialogFrame newFrame, JfpDialogForm newform) {
		this.frame = newFrame;
		this.form = newform;
		
		this.setFocusTraversalPolicy(new ContainerOrderFocusTraversalPolicy());
		this.setFocusCycleRoot(true);

	}

	public void centerifgone(Rectangle aRect) {
		logger.debug("NIY : centerifgone(Rectangle aRect)");
	}

	public JDialog getDialog() {
		return frame;
	}

	/**
	 * Callers must use getDialog for the owning window, since this pane never reports a Frame.
	 */
	public Frame getFrame() {
		return null;
	}

	public boolean isInEditMode() {
		return false;
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (null != form) {
			form.paint(g);
		}
	}
	
	@Override
	protected void paintChildren(Graphics g) {
		// Antialiasing applies only while children paint; the hint is switched off afterwards on
		// the same graphics.
		Graphics2D g2D = (Graphics2D) g;
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintChildren(g2D);
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		
	}
}
