/*
 * Provides the Swing panel that fills a dialog. It paints an optional EditorObject as its
 * background and draws its child components with antialiasing on. It reports the owning
 * DialogFrame as its dialog, no frame, and never edit mode.
 */
package de.belterix.jfp.objects;

import de.belterix.util2.Reporter;

import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JDialog;
import javax.swing.JPanel;

/** a JPanel hosting the content of a JfpDialog
*/

public class DialogPane extends JPanel implements JfpAWTContainer
{
	static Reporter LOG = Reporter.create( DialogPane.class.getName() );

	DialogFrame dialog;
	EditorObject painter;

	public DialogPane( DialogFrame aDialog, EditorObject aPainter )
	{
		this.dialog = aDialog;
		this.painter = aPainter;

		// Focus moves between child components in the order they sit in this container.
		setFocusTraversalPolicy( new ContainerOrderFocusTraversalPolicy() );
	}

	public void centerifgone( Rectangle aRect )
	{
		LOG.debug( "NIY : centerifgone(Rectangle aRect)" );
	}

	public JDialog getDialog()
	{
		return this.dialog;
	}

	public Frame getFrame()
	{
		// this panel resides inside a JDialog and not inside a Frame.
		//
		return null;
	}

	public boolean isInEditMode()
	{
		return false;
	}

	public void paintComponent( Graphics aGC )
	{
		super.paintComponent(aGC);
		// The painter is optional; with null only the standard panel background is drawn.
		if( null != this.painter )
		{
			this.painter.paint(aGC);
		}
	}

	protected void paintChildren( Graphics aGC )
	{
		Graphics2D g2d = (Graphics2D) aGC;
		g2d.setRenderingHint
		(
			RenderingHints.KEY_ANTIALIASING
			, RenderingHints.VALUE_ANTIALIAS_ON
		);
		super.paintChildren(g2d);
		// Switching antialiasing off again keeps the hint set above from staying on the Graphics
		// after the children are painted.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_OFF);
	}

}
