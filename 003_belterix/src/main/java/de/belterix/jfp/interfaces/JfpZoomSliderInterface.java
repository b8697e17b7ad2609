package de.belterix.jfp.interfaces;

import javax.swing.JSlider;
import javax.swing.event.ChangeListener;

/**
 * Ein Container mit einem Schieberegler fuer den Zoomfaktor; er hoert selbst auf dessen Aenderungen.
 */
public interface JfpZoomSliderInterface extends ChangeListener
{
	public JSlider getSlider();
}
