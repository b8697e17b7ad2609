/*
 * Holds the AWT wait and default cursors as shared constants for reuse.
 */
package de.belterix.cirali.core;

import java.awt.Cursor;

public interface Cursors
{
	Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
}
