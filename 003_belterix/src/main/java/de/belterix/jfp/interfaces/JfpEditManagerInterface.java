/*
 * Drives mouse editing of form objects. A drag starts at a point, a shadow follows the moves, and
 * the drag ends at a point, with the zoom factor and page size in millimetres passed along. paint
 * draws the edit state into a Graphics2D.
 */
package de.belterix.jfp.interfaces;

import java.awt.Graphics2D;

/**
 * Der Bearbeitungsmodus fuer Formularobjekte (Anlegen, Verschieben, Groesse aendern).
 */
public interface JfpEditManagerInterface
{
	public void startDragOperation(int x, int y);

	public void moveObjectShadow(int x, int y);

	public void removeObjectShadow();

	public void endDragOperation(int x, int y, double ZoomFactorsPhysicalValue, double getWorldSpace_PageHeight_mm, double getWorldSpace_PageWidth_mm);

	public void endEditMode();

	public void onComponentResized();

	public void paint(Graphics2D g);

	public void setHandlePos(int dHandlePos);
}
