package de.belterix.util;

import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

/**
 * De-/aktiviert die GlassPane des obersten Containers einer Komponente
 * samt Wait-Cursor und blockiert dabei Mausereignisse.
 */
public class GlassPaneBlocker implements CursorConstants {

	 // leerer Listener, der die Mausereignisse auf der GlassPane abfängt
	 private final static MouseAdapter blocker =
		new MouseAdapter() {
		};

	/**
	 * Only the static methods are used, and no instance is created.
	 */
	private GlassPaneBlocker() {
	}

	/**
	 * Activates the GlassPane associated with the top-level container containing
	 * this component.
	 */
	public static void showWaitCursor(JComponent comp) {
		// The top-level ancestor must implement RootPaneContainer, as JFrame and JDialog do.
		// Otherwise the cast fails.
		RootPaneContainer rpc = (RootPaneContainer)comp.getTopLevelAncestor();

		rpc.getGlassPane().setCursor(WAIT_CURSOR);
		// The empty listener is enough to block. A visible glass pane with a mouse listener takes
		// the mouse events meant for the components below.
		rpc.getGlassPane().addMouseListener(blocker);
		rpc.getGlassPane().setVisible(true);
	}

	/**
	 * De-activates the GlassPane associated with the top-level container
	 * containing this component.
	 */
	public static void hideWaitCursor(JComponent comp) {
		RootPaneContainer rpc = (RootPaneContainer)comp.getTopLevelAncestor();

		rpc.getGlassPane().setCursor(DEFAULT_CURSOR);
		// Removes the same shared listener instance that showWaitCursor added, so calls should
		// come in pairs.
		rpc.getGlassPane().removeMouseListener(blocker);
		rpc.getGlassPane().setVisible(false);
	}
}
