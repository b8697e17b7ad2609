package de.belterix.jfp.interfaces;

import java.awt.event.MouseEvent;

/**
 * Die Daten eines Kontextmenue-Aufrufs auf einem Feld.
 */
public interface JfpContextMenuable
{
	public String getFieldname();

	public String getContent();

	public MouseEvent getMouseEvent();
}
