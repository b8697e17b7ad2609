package de.belterix.render.core;

import java.awt.Font;

/** generic, simplified interface for retrieving font-properties
  * needed for alignment and measurement.
  */
public interface FontMetrics2 { 
	/** returns the current line-height */
	public double getLineHeight();
    /** calculates the width of the passed string */
    public double measure(String str); 
    /** returns an awt font-instance */
	public Font getFont();
};
