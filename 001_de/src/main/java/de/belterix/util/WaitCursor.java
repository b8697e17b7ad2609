/*
 * Swaps a component's cursor for the wait cursor and later restores the saved one; the waiting
 * flag makes repeated show or restore calls do nothing.
 */
package de.belterix.util;

import java.awt.Component;
import java.awt.Cursor;

public class WaitCursor {
	Component component = null;
	Cursor savedCursor = null;
	boolean waiting = false;
	
	public WaitCursor(Component component, boolean useNow) {
		this.component = component;
		if( true == useNow ) {
			showWaitCursor();
		}
	}

	public void showWaitCursor() {
		if( true == waiting ) {
			return;
		}
		if( null != component ) {
			savedCursor = component.getCursor();
			component.setCursor( new Cursor( Cursor.WAIT_CURSOR ));
			waiting = true;
		}
	}

	public void restoreCursor() {
		if( false == waiting ) {
			return;
		}
		// If the saved cursor is null, waiting stays true and the wait cursor remains.
		if( null != component && null != savedCursor ) {
			component.setCursor( savedCursor );
			waiting = false;
		}
	}
}
