/*
 * Lists the container operations the objects need from their host: adding and removing components,
 * validation, repainting a region, graphics, the visible rectangle, edit-mode state and the owning
 * frame or dialog. Implementations are also ImageObservers.
 */
package de.belterix.jfp.objects;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import javax.swing.JDialog;

public interface JfpAWTContainer extends ImageObserver {

	public Component add(Component aComponent);

	public Component add(Component aComponent, int index);

	public void validate();

	public void remove(Component aComponent);

	public void centerifgone(Rectangle aRect);

	public Rectangle getVisibleRect();

	public boolean isInEditMode();

	public Graphics getGraphics();

	public void repaint(int x, int y, int w, int h);

	public Frame getFrame();

	public JDialog getDialog();

	public int getComponentCount();
}
