/*
 * Holds the predefined AWT wait and default cursors as shared constants.
 */
package de.belterix.util;

import java.awt.Cursor;

/**
 * <pre>
 * Cursor Constants
 * </pre>
 *
 */
public interface CursorConstants {
    Cursor	WAIT_CURSOR    = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    Cursor	DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);	
}
