/*
 * Draws an edit-mode shadow over the bean: a red crosshair across the bean's extent and, during a
 * drag, two edges of the dragged rectangle. All drawing is XOR on one Graphics taken from the
 * bean, so drawing the same lines again erases them, and every move erases the last shadow before
 * drawing the next. A static field holds the current manager, which endEditMode destroys before
 * posting an edit-mode message.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.interfaces.JfpBeanContainerInterface;
import de.belterix.jfp.interfaces.JfpEditManagerInterface;
import de.belterix.jfp.interfaces.JfpObjectsFactoryInterface;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageGlobal;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

abstract class JfpEditManagerBase implements JfpEditManagerInterface {

	private static Logger genlogger = Logger.getLogger(JfpEditManagerBase.class
			.getName());

	static JfpEditManagerBase m_JfpEditModeManager = null;

	Graphics m_g;

	JfpForm m_JfpForm;

	JfpBean m_JfpBean;

	int m_HitHandlePos = 5;

	int m_x = -1;

	int m_y = -1;

	Point memorizedTopLeftOnComponentResized;

	Point memorizedTopLeftOnDragStart;

	Point memorizedRightBottom;

	public int x_DragStart = -1;

	public int y_DragStart = -1;

	int absx, absy;

	/**
	 * Disposes any earlier Graphics before taking a new one, so only one is held at a time.
	 */
	private void setForm(JfpForm newJfpForm) {
		m_JfpForm = newJfpForm;
		m_JfpBean = newJfpForm.getBean();


		if (null != m_g) {
			m_g.dispose();
		}
		m_g = m_JfpBean.getGraphics();

		m_g.setColor(Color.RED);

		// XOR against the background makes each line toggle: drawn once it shows, drawn again in
		// the same place it disappears.
		m_g.setXORMode(m_JfpBean.getBackground());

		m_JfpBean.grabFocus();
	}


	public void destruct() {
		removeObjectShadow();

		m_g.dispose();
	}

	JfpEditManagerBase(JfpForm newJfpForm) {
		setForm(newJfpForm);

		memorizedTopLeftOnDragStart = m_JfpBean.getLocation();

		memorizedRightBottom = m_JfpBean.getLocation();
		// The far corner is the absolute location plus the size. For example, location (-40,-60)
		// with size 800x600 gives (840,660).
		memorizedRightBottom.x = Math.abs(memorizedRightBottom.x)
				+ m_JfpBean.getSize().width;
		memorizedRightBottom.y = Math.abs(memorizedRightBottom.y)
				+ m_JfpBean.getSize().height;

		genlogger.info("memorizedTopLeftOnDragStart is: "
				+ memorizedTopLeftOnDragStart);
		genlogger.info("memorizedRightBottom is: " + memorizedRightBottom);

		memorizedTopLeftOnComponentResized = null;

	}

	public int get_DragStart_x() {
		return x_DragStart;
	}

	public int get_DragStart_y() {
		return y_DragStart;
	}

	/**
	 * Draws two sides of the rectangle: the vertical at x1 between y2 and y1, and the horizontal
	 * at y1 between x1 and x2.
	 */
	protected void drawObjectShadowDragged(int x1, int y1, int x2, int y2) {
		m_g.drawLine(x1, y2, x1, y1);
		m_g.drawLine(x1, y1, x2, y1);

	}

	/**
	 * A negative coordinate skips its line, so the reset value -1 draws no crosshair. Each line
	 * runs from the stored top-left (the resize point if set, else the drag-start point) to the
	 * far corner.
	 */
	protected void drawFadenkreuz(int _x2, int _y2) {
		if (_y2 >= 0) {
			if (null != memorizedTopLeftOnComponentResized) {
				m_g.drawLine(memorizedTopLeftOnComponentResized.x, _y2,
						memorizedRightBottom.x, _y2);
			} else {
				m_g.drawLine(memorizedTopLeftOnDragStart.x, _y2, memorizedRightBottom.x,
						_y2);
			}

		}

		if (_x2 >= 0) {
			if (null != memorizedTopLeftOnComponentResized) {
				m_g.drawLine(_x2, memorizedTopLeftOnComponentResized.y, _x2, memorizedRightBottom.y);
			} else {
				m_g.drawLine(_x2, memorizedTopLeftOnDragStart.y, _x2, memorizedRightBottom.y);
			}

		}
	}

	protected void drawObjectShadow(int x2, int y2) {

		int _x2 = x2;
		int _y2 = y2;

		// After a resize, the point shifts by how far the bean moved. For example, a drag-start
		// top-left of (10,20) and a resize top-left of (10,-30) turn (100,200) into (100,150).
		if (null != memorizedTopLeftOnComponentResized) {
			_y2 += memorizedTopLeftOnComponentResized.y
					- memorizedTopLeftOnDragStart.y;
			_x2 += memorizedTopLeftOnComponentResized.x
					- memorizedTopLeftOnDragStart.x;
		}

		drawFadenkreuz(_x2, _y2);

		// The drag edges appear only after startDragOperation has set a start point; outside a
		// drag both coordinates are -1.
		if (-1 != x_DragStart || -1 != y_DragStart) {
			int x = x_DragStart;
			int y = y_DragStart;
			drawObjectShadowDragged(x, y, _x2, _y2);
		}
	}

	public void moveObjectShadow(int x, int y) {

		absx = x;
		absy = y;

		// Erasing must come first, using the old m_x and m_y, because XOR only cancels lines drawn
		// at exactly the same place.
		removeObjectShadow();
		drawObjectShadow(absx, absy);

		m_x = absx;
		m_y = absy;

	}

	public void removeObjectShadow() {
		// Redrawing the last position erases it, and -1 then marks that no crosshair is showing.
		drawObjectShadow(m_x, m_y);
		m_y = -1;
		m_x = -1;
	}

	public void startDragOperation(int x, int y) {
		x_DragStart = x;
		y_DragStart = y;
	}

	/**
	 * The shadow is erased while the reference points are still set; only then are they cleared
	 * and edit mode ended.
	 */
	public void endDragOperation(int x, int y) {
		removeObjectShadow();
		x_DragStart = -1;
		y_DragStart = -1;
		memorizedTopLeftOnDragStart = null;

		memorizedTopLeftOnComponentResized = null;

		endEditMode();
	}

	public static JfpEditManagerInterface getEditManager() {
		return m_JfpEditModeManager;
	}

	/**
	 * Destroys whichever manager is stored statically, not necessarily this one, and clears the
	 * field so getEditManager returns null.
	 */
	public void endEditMode() {
		genlogger.debug("endEditMode()");
		if (null != m_JfpEditModeManager)
			m_JfpEditModeManager.destruct();

		m_JfpEditModeManager = null;

		if (null != m_JfpBean) {
			// notify the form that edit mode has ended
			new MessageGlobal(Message.EDIT_MODE_CHANGED, 0, m_JfpForm);
		}
	}

	public void onComponentResized() {

		// Erases using the old reference points before replacing them; otherwise the XOR redraw
		// would miss the lines already on screen.
		this.removeObjectShadow();
		
		memorizedTopLeftOnComponentResized = m_JfpBean.getLocation();
		memorizedRightBottom = m_JfpBean.getLocation();
		memorizedRightBottom.x = Math.abs(memorizedRightBottom.x)
				+ m_JfpBean.getSize().width;
		memorizedRightBottom.y = Math.abs(memorizedRightBottom.y)
				+ m_JfpBean.getSize().height;

		genlogger.info("memorizedTopLeftOnComponentResized is: "
				+ memorizedTopLeftOnComponentResized);
		genlogger.info("memorizedRightBottom is: " + memorizedRightBottom);
	}

	public void paint(Graphics2D g) {
	}

	/**
	 * Uses the container as the object factory when it implements the factory interface; otherwise
	 * it uses the shared JfpObjectFactory.
	 */
	protected JfpObjectsFactoryInterface getJfpObjectsFactoryInterface(JfpBeanContainerInterface container) {
		return (container != null) && container instanceof JfpObjectsFactoryInterface ? (JfpObjectsFactoryInterface) container
				: JfpObjectFactory.getObjectFactory();
	}

	public void setHandlePos(int dHandlePos) {
		m_HitHandlePos = dHandlePos;
	}
}
