/*
 * A fixed-size dialog whose content pane is a JfpDialogPane built for one dialog form, with focus
 * traversal cycling in container order inside it.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;

import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Frame;

import javax.swing.JDialog;

public class JfpDialogFrame extends JDialog {

	static Logger logger = Logger.getLogger(JfpDialogFrame.class
			.getName());

	private JfpDialogPane jContentPane = null;

	/**
	 * The pane is created once, during construction, so later calls return it and ignore their
	 * argument. The null layout means children need explicit bounds.
	 */
	public JfpDialogPane getDialogPane(JfpDialogForm newform) {
		if (this.jContentPane == null) {
			this.jContentPane = new JfpDialogPane(this, newform);
			jContentPane.setLayout(null);
		}
		return this.jContentPane;
	}

	public JfpDialogFrame(Frame owner, JfpDialogForm newform,
			String m_strTitel, int new_x_mm, int new_y_mm) {
		super(owner);


		this.setResizable(false);
		this.setContentPane(this.getDialogPane(newform));
		// The requested height is enlarged by 32 before use; the width is used unchanged.
		this.setBounds(0, 0, new_x_mm, new_y_mm + 32);
		this.setTitle(m_strTitel);

		this.setFocusTraversalPolicy(new
		ContainerOrderFocusTraversalPolicy());
		this.setFocusCycleRoot(true);

	}

	public void close() {
		this.setVisible(false);
		this.dispose();
	}
}
